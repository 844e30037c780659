/*
 * Passes every scroll change of the ScrollView on to one OnScrollChangedListener, after the
 * ScrollView's own handling.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that tells its OnScrollChangedListener every scroll change.
 */
public class NotifyingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		/**
		 * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
		 * previous ones.
		 */
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is held: setting another replaces it, and null stops the reports.
	 */
	private OnScrollChangedListener listener;

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
