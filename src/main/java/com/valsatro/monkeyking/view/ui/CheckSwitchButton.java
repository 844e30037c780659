package com.valsatro.monkeyking.view.ui;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the remote car screen (Bluetooth key).
 */
public class CheckSwitchButton extends SwitchCompat {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
