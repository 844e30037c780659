package com.valsatro.monkeyking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the car rule screen.
 */
public class CarListView extends ListView {

	public CarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
