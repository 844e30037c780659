/*
 * Extends a swipe refresh layout with an animated header, an optional load-more footer and a
 * horizontal-swipe check in touch interception. Each constructor inflates the header and starts
 * its frame animation, but the footer exists only after initFooter is called. isLoadingMore
 * records whether the footer is set: adding it sets the flag and removeFooter clears it. A
 * pull-to-refresh adds the footer back. Load-more callbacks reach the caller only while the flag
 * is set, so removeFooter stops them until the next refresh.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.valsatro.library.R;
import com.valsatro.library.util.LogUtil;

public class MySwipeRefreshLayout extends WKSwipeRefreshLayout {

    /***
     * header 布局
     */
    private View headerView;
    private ImageView headerImage;
    private AnimationDrawable headerAnimation;

    /**
     * 页脚布局
     */
    private View footerView;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        // touchSlop is final, so each constructor must assign it; the value is the system's scaled
        // distance a finger must travel before the move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader();
    }

    /**
     * 初始化头部分
     */
    private void initHeader() {
        LogUtil.logIfNotDebug("MySwipeRefreshLayout ,setHeader");
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_layout, null);
        headerImage = (ImageView) headerView.findViewById(R.id.refresh_header_img);
        headerImage.setImageResource(R.drawable.animation_refresh_header);
        // The cast requires animation_refresh_header to be an animation list; setOneShot(false)
        // makes it loop, and this class starts it once and never stops it.
        headerAnimation = (AnimationDrawable) headerImage.getDrawable();
        headerAnimation.setOneShot(false);
        setHeaderView(headerView);
        headerAnimation.start();
    }

    /**
     * 初始化尾部分
     */
    public void initFooter() {
        // Must run before setMoreListener, which registers nothing while footerView is null.
        LogUtil.logIfNotDebug("MySwipeRefreshLayout ,setFooter");
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer_layout, null);
        addFooter(footerView);
    }

    /***
     * 添加footer布局
     *
     * @param footerView footerView
     */
    private void addFooter(View footerView) {
        LogUtil.logIfNotDebug("MySwipeRefreshLayout ,addFooter，mIsLoadMore =" + isLoadingMore);
        // While the flag is set, further calls do nothing; a null footer, meaning initFooter was
        // never called, leaves the flag false.
        if (!isLoadingMore && footerView != null) {
            setFooterView(footerView);
            isLoadingMore = true;
        }
    }

    /**
     * 移除footer布局
     */
    public void removeFooter() {
        LogUtil.logIfNotDebug("MySwipeRefreshLayout ,setNoMore");
        setFooterView(null);
        // With the flag cleared, later load-more pushes end at once instead of reaching the
        // listener, until a refresh adds the footer back.
        isLoadingMore = false;
    }

    /**
     * 加载中标记
     */
    private boolean isLoadingMore = false;


    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * 开始刷新
     */
    public void startRefreshing() {
        setRefreshing(true);
    }


    /**
     * 下拉刷新的listener
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 下拉刷新的监听
     *
     * @param listener listener
     */
    public void setRefreshListener(final MySwipeRefreshLayout.OnRefreshListener listener) {
        // The wrapper adds the footer back before the caller's refresh runs, so every refresh
        // reopens loading more after a removeFooter. The pull-enable and pull-distance callbacks
        // are ignored.
        setOnPullRefreshListener(new WKSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                addFooter(footerView);
                listener.onRefresh();
            }

            @Override
            public void onPullEnable(boolean isRefreshing) {

            }

            @Override
            public void onPullDistance(int top) {

            }
        });
    }

    /**
     * 停止上拉加载更多
     */
    public void stopLoadMore() {
        setLoadMore(false);
    }

    /***
     * 开始上拉加载更多
     */
    public void startLoadMore() {
        setLoadMore(true);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 加载更多的  listener
     *
     * @param listener listener
     */
    public void setMoreListener(final MySwipeRefreshLayout.OnLoadMoreListener listener) {
        // Call order matters here: with no footer yet, nothing is registered and the listener is
        // dropped.
        if (null != footerView) {
            setOnPushLoadMoreListener(new WKSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LogUtil.logIfNotDebug("MySwipeRefreshLayout ,onLoadMore, mIsLoadMore=" + isLoadingMore);
                    // Once the footer has been removed, a push is ended at once through
                    // stopLoadMore.
                    if (isLoadingMore) {
                        listener.onLoadMore();
                    } else {
                        stopLoadMore();
                    }
                }

                @Override
                public void onPushEnable(boolean isLoading) {

                }

                @Override
                public void onPushDistance(int bottom) {

                }
            });
        }
    }


    /**
     * touch事件相关
     */
    private final int touchSlop;//最小滑动单位
    private float downX;//按下的X坐标
    private float downY;//按下的Y坐标
    private boolean isIntercepting;//是否正在横向滑动,此时不拦截事件

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                // Each new gesture resets the flag, so every touch sequence decides afresh.
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isIntercepting) {//横向滑动中,直接返回false
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();
                float deltaX = Math.abs(moveX - downX);
                float delta_y = Math.abs(moveY - downY);
                // A horizontal move wins once it passes the slop and also exceeds the vertical
                // move. With slop 16, dx 30 and dy 10 stop interception for the rest of the
                // gesture, so the children keep the events. With dx 30 and dy 40, the move goes to
                // the base class instead.
                if (deltaX > touchSlop && deltaX > delta_y) {
                    isIntercepting = true;
                    return false;
                }
                break;
        }
        // Down, up, cancel, and any vertical or small moves all fall through to the base class's
        // interception logic.
        return super.onInterceptTouchEvent(ev);
    }

}
