/*
 * Pages a fixed list of ImageViews in a ViewPager, stretching each image to fill its page and
 * reporting taps by page position to the listener given at construction. instantiateItem reuses
 * the same view objects instead of creating new ones, so it first detaches a view from any former
 * parent before adding it to the container. Each click also passes through instrumentation and
 * analytics tracking calls around the listener.
 */
package com.valsatro.library.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CouponsAdapter extends PagerAdapter {

    private List<ImageView> list;

    /**
     * 点击回调接口
     */
    private OnPageClickListener listener;

    public CouponsAdapter(List<ImageView> list, OnPageClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    /**
     * 点击事件回调接口
     */
    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page's key object is the image view itself, because instantiateItem returns that view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = list.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewParent vp = imageView.getParent();
        // A view can have only one parent, so adding it while it is still attached elsewhere would
        // throw IllegalStateException.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // position is captured when the view is instantiated, so the listener gets the
                // index this view was placed at.
                listener.onPageClick(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return imageView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


}
