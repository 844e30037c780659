/*
 * A ViewPager that can take its height from one stored child view and can stop paging on touch.
 * onMeasure measures the view stored in childViews under currentPosition with unlimited height,
 * then measures the pager with exactly that height. When the map is too small for that position,
 * it measures as a plain ViewPager. setScrollble switches touch paging on or off.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewpager extends ViewPager {

	private int currentPosition;
	private int measuredHeight = 0;
	/**
	 * Height follows the view stored under currentPosition. Without one, the height offered by the
	 * parent is used.
	 */
	private HashMap<Integer, View> childViews = new LinkedHashMap<Integer, View>();
	private boolean scrollable = true;

	public CustomViewpager(Context context) {
		super(context);
	}

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 重写onMeasure方法，调整ViewPager高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (childViews == null) {
			childViews = new LinkedHashMap<Integer, View>();
		}
		/*
		 * 测量当前位置child的高度
		 */
		if (childViews.size() > currentPosition) {

			View child = childViews.get(currentPosition);
			// An UNSPECIFIED height lets the child report its full content height, without the
			// parent's limit.
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			measuredHeight = child.getMeasuredHeight();

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// EXACTLY forces the pager to the child's height, whatever height the parent offered.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			// Returning true consumes the touch without passing it to ViewPager, so no swipe
			// paging happens.
			return true;
		} else {
			return super.onTouchEvent(ev);
		}

	}

	/**
	 * 是否可以滚动
	 */
	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}

}
