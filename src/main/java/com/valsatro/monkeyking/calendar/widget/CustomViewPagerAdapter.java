/*
 * Pager adapter over views created up front. The pager adds a page's view when it needs it and
 * removes it when done, but the array keeps every view, so a page comes back as the same view
 * object.
 */
package com.valsatro.monkeyking.calendar.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** A pager over a fixed set of pages that already exist (the calendars' month grids). */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

	private final V[] views;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
	}

	public V[] getAllItems() {
		return views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view, since instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
