/*
 * Lays out three children on one vertical axis shifted by offset: the header ends where the
 * content starts and the footer starts where it ends, so at offset 0 both lie outside the padded
 * area. onInterceptTouchEvent decides whether a vertical drag belongs to this layout; onTouchEvent
 * then changes offset, reports distances and calls requestLayout so onLayout moves all three, and
 * on release offset stays at a threshold height or returns to 0.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and push-to-load-more around one content view: dragging the content down past
 * the header's height starts a refresh, dragging it up past the footer's height starts loading
 * more. The header sits above the content and the footer below it; both move with the drag.
 */
public class WKSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * System touch slop in pixels; a drag must exceed it before this layout takes the gesture from
     * the content.
     */
    private final int dragSlop;
    private View headerView;
    private View footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    /**
     * While either flag is set, onInterceptTouchEvent takes no gestures from the content until
     * setRefreshing(false) or setLoadMore(false).
     */
    private boolean refreshing;
    private boolean loadingMore;
    /** Positive: the content is pulled down by this much; negative: pushed up. */
    private int offset;
    /**
     * downY is where the gesture began and drives the slop test; lastY is the previous event's y,
     * from which each move adds its step to offset.
     */
    private float lastY;
    private float downY;

    public WKSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WKSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view);
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view);
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows (true) or hides (false) the header as refreshing; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The content is offset by the header's measured height, which is 0 before the first
        // measure.
        moveTo(refreshing ? heightOf(headerView) : 0);
    }

    /** Shows (true) or hides (false) the footer as loading; the listener is not called. */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        moveTo(loadMore ? -heightOf(footerView) : 0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first child that is neither header nor footer is positioned by onLayout.
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private static int heightOf(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            if (child == headerView || child == footerView) {
                // An unspecified height lets heightOf return the header's or footer's own wrapped
                // height, while the content exactly fills the area inside the padding.
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = content();
        int contentHeight = content == null ? 0 : content.getMeasuredHeight();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + contentHeight);
        }
        if (headerView != null) {
            // With a 120px header and offset 60, the header spans from 60 above paddingTop to 60
            // below it, so its lower half lies inside the padded area.
            headerView.layout(left, top - heightOf(headerView), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            footerView.layout(left, top + contentHeight, left + footerView.getMeasuredWidth(), top + contentHeight + heightOf(footerView));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull is taken only when the content cannot scroll further up, and needs no
                // header; a push also needs a footer and the content at its bottom.
                if (dy > dragSlop && pullListener != null && !content.canScrollVertically(-1)) {
                    lastY = ev.getY();
                    return true;
                }
                if (dy < -dragSlop && pushListener != null && footerView != null && !content.canScrollVertically(1)) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its speed.
                offset += (int) ((ev.getY() - lastY) / 2);
                // Each step was cast to int, so a 41px move adds 20 and a 1px move adds nothing,
                // since lastY moves on either way.
                lastY = ev.getY();
                if (offset > 0) {
                    if (pullListener != null) {
                        pullListener.onPullDistance(offset);
                        // With a 120px header this turns true once offset reaches 120, after about
                        // 240px of finger travel.
                        pullListener.onPullEnable(offset >= heightOf(headerView));
                    }
                } else if (pushListener != null) {
                    pushListener.onPushDistance(-offset);
                    pushListener.onPushEnable(-offset >= heightOf(footerView));
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no header the threshold is 0, so any downward pull refreshes; an offset
                // short of its threshold snaps back to 0.
                if (offset > 0 && offset >= heightOf(headerView) && pullListener != null) {
                    setRefreshing(true);
                    pullListener.onRefresh();
                } else if (offset < 0 && footerView != null && -offset >= heightOf(footerView) && pushListener != null) {
                    setLoadMore(true);
                    pushListener.onLoadMore();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
