/*
 * Adapts LoopView to a wheel API: items come from a NumericWheelAdapter, the current item is
 * LoopView's selection, and LoopView's scroll and select callbacks become start and finish events.
 */
package com.valsatro.monkeyking.view.schoolwheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.valsatro.monkeyking.view.date.LoopListener;
import com.valsatro.monkeyking.view.date.LoopView;
import com.valsatro.monkeyking.view.date.ScrollListener;

/**
 * Number wheel of the school-date screen, a LoopView fed by a NumericWheelAdapter.
 */
public class WheelView extends LoopView {

	/**
	 * Set by the first drag move and cleared on settling, so started fires once per movement.
	 */
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		setArrayList(adapter.getItems());
	}

	public void setVisibleItems(int count) {
		setItemsVisible(count);
	}

	public int getCurrentItem() {
		return getSelectedItem(this);
	}

	public void addScrollingListener(final OnWheelScrollListener listener) {
		setScrollListener(new ScrollListener() {
			@Override
			public void onScroll() {
				if (!scrolling) {
					scrolling = true;
					listener.onScrollingStarted(WheelView.this);
				}
			}
		});
		// This replaces any earlier LoopListener. LoopView settles on every release, even a tap
		// without a drag, so finished can arrive without started.
		setLoopListener(new LoopListener() {
			@Override
			public void onItemSelect(int index) {
				scrolling = false;
				listener.onScrollingFinished(WheelView.this);
			}
		});
	}
}
