package com.valsatro.monkeyking.view.schoolwheelview;

/**
 * Told when a WheelView starts moving and when it has settled on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
