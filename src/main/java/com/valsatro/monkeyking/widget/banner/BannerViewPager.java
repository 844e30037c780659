/*
 * A ViewPager that decides, for each drag, whether it or its parent gets the gesture. On each move
 * it compares the horizontal and vertical distance from the touch-down point. It asks the parent
 * not to intercept when the drag is mostly horizontal, and allows interception otherwise. Every
 * event still goes to the normal ViewPager handling, and the other overrides only delegate to the
 * superclass.
 */
package com.valsatro.monkeyking.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class BannerViewPager extends ViewPager implements View.OnClickListener {
    /**
     * 记录触摸到事件
     */
    int start_x;
    /**
     * Touch-down coordinates, in pixels truncated to int. Each move is measured against them.
     */
    int start_y;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on every down event, so each gesture measures from its own start point.
                start_x = (int) ev.getX();
                start_y = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int end_x = (int) ev.getX();
                int end_y = (int) ev.getY();
                // Example: down at (100,100) and move to (130,110) gives a vertical distance of 10
                // and a horizontal distance of 30, so the pager keeps the drag. Equal distances go
                // to the else branch and let the parent intercept.
                if (Math.abs(start_y - end_y) < Math.abs(start_x - end_x)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;

        }
        // The decision only affects the parent's interception. The pager's own paging runs for
        // every event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }


    /**
     * Does nothing besides the instrumentation hooks, and this class never registers itself as a
     * click listener.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
