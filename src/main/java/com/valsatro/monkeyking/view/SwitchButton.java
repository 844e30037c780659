/*
 * A SwitchCompat with only the two-argument constructor that layout inflation calls, and otherwise
 * unchanged behaviour.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the comment screens.
 */
public class SwitchButton extends SwitchCompat {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
