package com.valsatro.monkeyking.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * DrawerLayout that ignores the IllegalArgumentException the framework throws on some multi-touch
 * gestures (pointer index out of range) instead of crashing.
 */
public class HackyDrawerLayout extends DrawerLayout {

	public HackyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
