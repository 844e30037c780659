/*
 * Turns a downward drag, begun while the content is at its top, into a pull-to-refresh gesture.
 * onInterceptTouchEvent records where the finger went down and takes over the move stream once it
 * has gone down further than the touch slop. onTouchEvent then shows the header and stretches
 * changedView by half the drag. On release it either starts a refresh through the listener or
 * hides the header. While refreshing is true, interception is off and every event is swallowed
 * until onHeaderRefreshComplete clears it. The header is inserted as child 0, so the content is
 * read as child 1.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container of the old home page: pulling its content down from the top shows a header
 * (with the last update time) and stretches the changed view; letting go past the header's height calls
 * OnHeaderRefreshListener until onHeaderRefreshComplete.
 */
public class CustomRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(CustomRefreshView view);
	}

	/**
	 * Built in code and kept GONE until the first drag move, so it takes no space before a pull.
	 */
	private final TextView header;
	private final int touchSlop;
	private OnHeaderRefreshListener listener;
	private View changedView;
	/**
	 * Never null, because the setter stores null as an empty string, so the length test in
	 * onTouchEvent never meets null.
	 */
	private String lastUpdated = "";
	private boolean refreshing;
	/**
	 * Recorded in onInterceptTouchEvent, because after interception onTouchEvent never receives
	 * the ACTION_DOWN itself.
	 */
	private float downY;
	/**
	 * Last stretch distance in px, compared with the header height when the finger lifts.
	 */
	private float pulled;

	public CustomRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// 16dp of vertical padding turned into px; for example, density 2 gives 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.listener = listener;
	}

	public void setChangedView(View view) {
		changedView = view;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated == null ? "" : lastUpdated;
	}

	/**
	 * Only way out of the refreshing state; it also hides the header and scales changedView back
	 * to 1.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		stretch(0);
	}

	private boolean contentAtTop() {
		// With only the header as a child, content is null and the view counts as being at the
		// top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// canScrollVertically(-1) is false when the content cannot scroll further up, which is
		// when a pull may start.
		return content == null || !content.canScrollVertically(-1);
	}

	private void stretch(float distance) {
		pulled = distance;
		// A zero height is skipped, because dividing by it would give an infinite scale.
		if (changedView != null && changedView.getHeight() > 0) {
			// A pivot at the top edge makes the view grow downward; scale is 1 + distance /
			// height, so height 200 and distance 50 give 1.25.
			changedView.setPivotY(0);
			changedView.setScaleY(1 + distance / changedView.getHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Takes the gesture only when not refreshing, the content is at its top and the finger
			// is below downY by more than the slop; with a slop of 16, a 20 px downward move is
			// intercepted.
			return !refreshing && contentAtTop() && ev.getY() - downY > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh every event is consumed and nothing moves.
		if (refreshing) {
			return true;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				header.setText("松开刷新" + (lastUpdated.length() > 0 ? "  最近更新：" + lastUpdated : ""));
				header.setVisibility(VISIBLE);
				// Half the finger distance, with upward drags clamped to 0; a 300 px drag gives
				// pulled = 150.
				stretch(Math.max(0, ev.getY() - downY) / 2);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release past the header's height starts the refresh; without a listener the
				// header is simply hidden.
				if (pulled > header.getHeight() && listener != null) {
					refreshing = true;
					header.setText("正在刷新…");
					listener.onHeaderRefresh(this);
				} else {
					header.setVisibility(GONE);
				}
				// The stretch is undone in both branches, so while refreshing only the header
				// stays visible.
				stretch(0);
				return true;
		}
		return true;
	}
}
