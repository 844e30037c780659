package com.valsatro.monkeyking.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Full-height grid that only shows: touches go to the views around it.
 */
public class FullGridViewNotClick extends FullGridView {

	public FullGridViewNotClick(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
