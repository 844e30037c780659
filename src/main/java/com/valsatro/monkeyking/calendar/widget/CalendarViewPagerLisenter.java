package com.valsatro.monkeyking.calendar.widget;

import android.support.v4.view.ViewPager;

/** Tells the month page the pager turns to that it is shown (its CallBack gets the month). */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	private final CustomViewPagerAdapter<CalendarView> adapter;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageSelected(int position) {
		adapter.getAllItems()[position].notifyShown();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
