/*
 * Pages a fixed list of ImageViews in a ViewPager, stretching each one to fill its page and
 * reporting taps to the listener given at construction. The same view objects are reused on every
 * call. instantiateItem detaches a view from any earlier parent before adding it to the pager, and
 * destroyItem leaves the view where it is. Each page object is its own view, which is what
 * isViewFromObject checks.
 */
package com.ixvevik.sineo.library.adapter;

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

    private List<ImageView> images;
    private OnItemClickListener listener;

    public CouponsAdapter(List<ImageView> images, OnItemClickListener listener) {
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = images.get(position);
//        设置图片拉伸填满控件
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere. Because destroyItem never removes the view, a page created again would still
        // be attached without this step.
        final ViewParent parent = imageView.getParent();
//        如果图片View已有父布局, 先从中移除
        if (parent != null) {
            ViewGroup vGroup = (ViewGroup) parent;
            vGroup.removeView(imageView);
        }
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // position is captured from instantiateItem, so the listener receives the page
                // index of the tapped image.
                listener.onItemClick(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
