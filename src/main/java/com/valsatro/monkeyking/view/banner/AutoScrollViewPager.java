package com.valsatro.monkeyking.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager that moves to the next page every interval (ms) while it is attached, wrapping round
 * after the last page.
 */
public class AutoScrollViewPager extends ViewPager {

	private long intervalTime = 3000;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			postDelayed(this, intervalTime);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
		removeCallbacks(next);
		postDelayed(next, intervalTime);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(next);
		postDelayed(next, intervalTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
