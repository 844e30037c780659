/*
 * Wraps the pull-to-refresh base layout with an animated header, an optional push-to-load-more
 * footer and a touch filter. The header is built and its animation started in each constructor.
 * The footer is inflated only by showFooter, which must run before setMoreListener, or no
 * load-more listener is registered. footerAdded is set by attachFooter and cleared by
 * removeFooter, and while it is false a load-more trigger is ended at once.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ixvevik.sineo.library.R;
import com.valsatro.library.widget.WKSwipeRefreshLayout;

/**
 * 类说明:     自定义下拉刷新控件
 *
 */
public class MySwipeRefreshLayout extends WKSwipeRefreshLayout {

    private View headerView;
    private View footerView;
    private ImageView headerImage;
    private AnimationDrawable headerAnimation;

    //  Android 系统 为 UI 组件定义 最小滑动距离的 阙值
    private final int touchSlop;

    /**
     * Position of the last ACTION_DOWN, the origin for measuring drift in later ACTION_MOVE
     * events.
     */
    private float touchDownX, touchDownY;

    /**
     * Set once a gesture drifts mainly sideways past the slop, and kept until the next down, up or
     * cancel, so no later move of that gesture is intercepted.
     */
    private boolean isHorizontalSwipe;

    private boolean footerAdded = false;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader();
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_layout, null);
        headerImage = (ImageView) headerView.findViewById(R.id.refresh_header_img);
        headerImage.setImageResource(R.drawable.animation_refresh_header);
        headerAnimation = (AnimationDrawable) headerImage.getDrawable();
        headerAnimation.setOneShot(false);

        setHeaderView(headerView);
        headerAnimation.start();
    }

    public void showFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer_layout, null);
        attachFooter(footerView);
    }

    /**
     * 添加尾视图
     *
     * @param view view
     */
    private void attachFooter(View view) {
        // Both guards make extra calls harmless: an attach while already attached, or one before
        // showFooter has inflated a footer (view null), does nothing.
        if (!footerAdded && view != null) {
            setFooterView(view);
            footerAdded = true;
        }
    }

    /**
     * 移除尾视图
     */
    public void removeFooter() {
        // footerView stays inflated, so the next pull refresh re-attaches it.
        setFooterView(null);
        footerAdded = false;
    }

    /**
     * 下拉刷新完毕
     */
    public void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * 下拉刷新 监听器
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * 设置 下拉刷新 监听器
     *
     * @param listener 监听器
     */
    public void setRefreshListener(final RefreshListener listener) {
        setOnPullRefreshListener(new WKSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onRefresh() {
                // Re-attaches the inflated footer on each refresh, undoing an earlier
                // removeFooter; nothing happens if showFooter was never called.
                attachFooter(footerView);
                listener.onRefresh();
            }
        });
    }

    /**
     * 上拉加载更多完毕
     */
    public void stopLoadMore() {
        setLoadMore(false);
    }

    /**
     * 上拉加载更多监听器
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置 上拉加载更多监听器
     *
     * @param listener 监听器
     */
    public void setMoreListener(final LoadMoreListener listener) {
        // If showFooter has not run yet, footerView is null and no listener is registered.
        if (footerView != null) {
            setOnPushLoadMoreListener(new WKSwipeRefreshLayout.OnPushLoadMoreListener() {

                @Override
                public void onPushDistance(int distance) {
                }

                @Override
                public void onPushEnable(boolean enable) {
                }

                @Override
                public void onLoadMore() {
                    // The caller only sees load-more requests while a footer is attached;
                    // otherwise the load-more state is ended immediately.
                    if (footerAdded) {
                        listener.onLoadMore();
                    } else {
                        stopLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                touchDownX = ev.getX();
                isHorizontalSwipe = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe) {
                    return false;
                }
                float eventY = ev.getY();
                float eventX = ev.getX();
                float xDiff = Math.abs(eventX - touchDownX);
                float yDiff = Math.abs(eventY - touchDownY);

                // Example: with touchSlop 8, a move of dx 20, dy 5 gives xDiff 20, above 8 and
                // above 5, so the gesture is horizontal; dx 20, dy 30 stays vertical and reaches
                // the base class.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isHorizontalSwipe = true;
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                break;

            default:
                break;

        }
        // Down, up, cancel and vertical or short moves go on to the base layout's own pull
        // handling.
        return super.onInterceptTouchEvent(ev);
    }
}
