/*
 * Adds a pull-to-refresh header row on top of SwipeMenuListView and adapts its menu-click
 * callback. The header is a list header view, hidden unless setPullRefreshEnable(true) is called.
 * showHeader rebuilds its text from refreshing and refreshTime after every state change.
 * onTouchEvent notes the y of each down and, on up, starts a refresh when the first row is showing
 * and the finger moved down further than the header is tall; stopRefresh ends it. Every event
 * still goes on to the list's own handling.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenu;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenuListView;

/**
 * Swipe-menu list with a pull-to-refresh header (so list positions start at 1): pulling down from the
 * top further than the header's height and letting go calls IXListViewListener.onRefresh until
 * stopRefresh. The header shows the last refresh time.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Same callback as the parent's, but without a return value.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final TextView header;
	private IXListViewListener listener;
	private boolean pullRefreshEnable;
	private boolean refreshing;
	private String refreshTime = "";
	/**
	 * -1 means no ACTION_DOWN has been seen, so an up without a matching down never refreshes.
	 */
	private float downY = -1;

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		showHeader();
		// Added in the constructor, so it comes before any adapter is set; false makes the header
		// row not selectable.
		addHeaderView(header, null, false);
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		super.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The parent always receives false after the caller's listener runs.
				listener.onMenuItemClick(position, menu, index);
				return false;
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		showHeader();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		refreshTime = time == null ? "" : time;
		showHeader();
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader();
	}

	public void stopLoadMore() {
	}

	private void showHeader() {
		// Shows the refreshing text during a refresh; otherwise it shows the pull text, with
		// refreshTime appended when it is not empty.
		header.setText(refreshing ? "正在刷新…" : "下拉刷新" + (refreshTime.length() > 0 ? "  上次更新：" + refreshTime : ""));
		// Visibility follows only pullRefreshEnable, not whether a refresh is running.
		header.setVisibility(pullRefreshEnable ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Example: a header 60 px tall, down at y 100 and up at y 180 give 80 > 60, so the
				// refresh starts if the first row is on screen.
				if (pullRefreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
						&& ev.getY() - downY > header.getHeight()) {
					refreshing = true;
					showHeader();
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// Reset after every up, so the next gesture needs its own down.
				downY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
