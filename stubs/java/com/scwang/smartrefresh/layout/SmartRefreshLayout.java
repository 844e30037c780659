// Stand-in for SmartRefreshLayout: a vertical layout around its content (and an optional RefreshHeader child, shown
// only while refreshing). A drag down while the content is at its top, or autoRefresh (on the next turn of the UI
// thread once the layout is attached), starts a refresh and calls the refresh listener; a drag up while it is at its
// bottom calls the load-more listener, unless load-more is off (setEnableLoadMore) or there is no more data.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int pullDistance;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean loading;
    private boolean noMoreData;
    private boolean enableLoadMore = true;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View header = header();
        if (header != null) header.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void finishRefresh() {
        if (state == RefreshState.None) return;
        View header = header();
        if (header != null) {
            ((RefreshHeader) header).onFinish(this, true);
        }
        setState(RefreshState.None);
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishRefreshWithNoMoreData() {
        finishRefresh();
        noMoreData = true;
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    public void resetNoMoreData() {
        noMoreData = false;
    }

    public void autoRefresh() {
        // the refresh shows on screen as a pull would: asked for before the layout is in a window (a screen's
        // onCreate), it starts once the layout is attached
        post(this::startRefresh);
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = content();
            float dy = event.getY() - downY;
            if (dy > pullDistance && (content == null || !content.canScrollVertically(-1))) {
                startRefresh();
            } else if (dy < -pullDistance && (content == null || !content.canScrollVertically(1))) {
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh() {
        if (state != RefreshState.None) return;
        setState(RefreshState.PullDownToRefresh);
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loading || noMoreData || !enableLoadMore || state != RefreshState.None) return;
        loading = true;
        if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        View header = header();
        if (header != null) {
            header.setVisibility(newState == RefreshState.None ? GONE : VISIBLE);
            ((RefreshHeader) header).onStateChanged(this, oldState, newState);
        }
    }

    private View header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) return getChildAt(i);
        }
        return null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshHeader)) return getChildAt(i);
        }
        return null;
    }
}
