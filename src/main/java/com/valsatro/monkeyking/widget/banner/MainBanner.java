/*
 * A banner carousel. setBanners installs a list, switches between the pager and an empty
 * placeholder, and builds one indicator dot per banner. With two or more banners, the adapter
 * reports Integer.MAX_VALUE pages and maps each position onto the list by modulo, so swiping
 * appears endless. startAutoScroll schedules a Timer task every 5 seconds that moves one page
 * forward on the UI thread. onPageSelected writes the shown position back to currentPage and
 * updates the dot; stopAutoScroll cancels the timer and task. The context given to the attribute
 * constructor is cast to Activity for UI-thread posting.
 */
package com.valsatro.monkeyking.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsatro.library.bean.BannerBean;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.library.util.DensityUtil;
import com.valsatro.library.util.LogUtil;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainBanner extends RelativeLayout {

    /**
     * Replaced by reference in setBanners. The adapter reads this field on every call, so it
     * always sees the current list.
     */
    private List<BannerBean> banners = new ArrayList<>();
    private BannerViewPager viewPager;
    private LinearLayout pointContainer;
    private ImageView emptyImage;

    /**
     * A raw pager position, which can grow far past the list size, not a list index. Both the
     * timer and onPageSelected write it.
     */
    private int currentPage = 0;
    //定时器运行状态
    private boolean timerRunning;
    //启动timer
    private Timer timer;
    //启动切换任务
    private AutoScrollTask scrollTask;
    private Context context;

    public MainBanner(Context context) {
        super(context);
    }

    public MainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.main_banner_layout, null);
        viewPager = view.findViewById(R.id.main_list_header_vp);
        emptyImage = view.findViewById(R.id.main_list_header_none);
        // The page listener is attached before any adapter exists, so the first selection after
        // setBanners is already observed.
        viewPager.setOnPageChangeListener(new BannerPageListener());
        pointContainer = view.findViewById(R.id.main_list_header_ll);
        addView(view);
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

    class MyAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // A single banner gives one page with no looping. Any other size reports
            // Integer.MAX_VALUE pages; setBanners installs an adapter only for a non-empty list.
            if (1 == banners.size()) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_banner_view, null);
            ImageView imgView = view.findViewById(R.id.item_banner_view_image);

            if (banners.size() > 0) {
                // Example: with 3 banners, position 7 gives 7 % 3 = 1, so the second banner is
                // shown.
                int finalPosition = position % banners.size();
                BannerBean banner = banners.get(finalPosition);

                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_placeholder_banner).error(R.mipmap.icon_placeholder_banner);
                Glide.with(getContext()).load(banner.getPic())
                        .apply(requestOptions)
                        .into(imgView);
                ((ViewPager) container).addView(view, 0);

                // Captures the banner for this page. A tap opens GeneralWebViewActivity with a
                // config carrying the banner's title and URL under the "WK_WEBVIEW_DATA" extra,
                // with the progress bar on and the share button off.
                imgView.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        WebViewConfigEntity configEntity = new WebViewConfigEntity();
                        configEntity.setTitle(banner.getTitle());
                        configEntity.setNeedProgressBar(true);
                        configEntity.setUrl(banner.getUrl());
                        configEntity.setNeedShareButton(false);
                        Intent intent = new Intent(context, GeneralWebViewActivity.class);
                        intent.putExtra("WK_WEBVIEW_DATA", configEntity);
                        context.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return view;
        }

        /**
         * Pages are removed here as the pager releases them. setBanners also clears the pager's
         * children before installing a new adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * A null or empty list shows only the placeholder and leaves the old data, dots and adapter as
     * they were.
     */
    public void setBanners(ArrayList<BannerBean> banners) {
        LogUtil.logIfNotDebug("listSize->" + (banners == null ? 0 : banners.size()));
        if (banners != null && banners.size() > 0) {
            viewPager.setVisibility(VISIBLE);
            emptyImage.setVisibility(GONE);

            //更新数据,之前老数据置空
            viewPager.removeAllViews();
            // The old list is cleared only when a different list is passed. Clearing the same
            // object would empty the new data just before it is installed.
            if (this.banners != banners) {
                this.banners.clear();
            }
            this.banners = banners;
            // A new adapter makes the pager rebuild its pages from the new list.
            viewPager.setAdapter(new MyAdapter());
            setPoint(banners.size());
        } else {
            viewPager.setVisibility(GONE);
            emptyImage.setVisibility(VISIBLE);
        }
    }

    private LinearLayout.LayoutParams getParamers() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //将imageview距离右边有6个dp
        params.rightMargin = DensityUtil.dip2px(getContext(), 6F);
        return params;
    }

    /**
     * 设置指示标记
     *
     * @param count
     */
    private void setPoint(int count) {
        pointContainer.removeAllViews();
        // Zero or one banner shows no dots. The return comes right after the container is emptied,
        // so dots from a previous list are removed.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.mipmap.icon_circle_focus_off);
            img.setLayoutParams(getParamers());
            pointContainer.addView(img);
        }
        //第一个点设为选中
        ImageView img = (ImageView) pointContainer.getChildAt(0);
        img.setImageResource(R.mipmap.icon_circle_focus_on);
        img.setLayoutParams(getParamers());
    }

    /**
     * 更新被选中的指示器
     *
     * @param position
     */
    private void updateIndicator(int position) {
        // Expects a list index that has already been reduced by modulo. Each dot is reset to off
        // or on, so any previous selection is cleared.
        if (pointContainer.getChildCount() > 0) {
            for (int j = 0; j < pointContainer.getChildCount(); j++) {
                if (position == j) {
                    ImageView img = (ImageView) pointContainer.getChildAt(j);
                    img.setImageResource(R.mipmap.icon_circle_focus_on);
                    img.setLayoutParams(getParamers());
                } else {
                    ImageView img = (ImageView) pointContainer.getChildAt(j);
                    img.setImageResource(R.mipmap.icon_circle_focus_off);
                    img.setLayoutParams(getParamers());
                }
            }
        }
    }

    /**
     * Runs only with at least two banners. A running scroll is stopped first, because a cancelled
     * Timer or TimerTask cannot be scheduled again and would throw IllegalStateException. That is
     * also why both are recreated after stopAutoScroll sets them to null.
     */
    public void startAutoScroll() {

        if (banners.size() >= 2) {
            if (timerRunning) {
                stopAutoScroll();
            }
            if (timer == null) {
                timer = new Timer();
            }
            if (scrollTask == null) {
                scrollTask = new AutoScrollTask();
            }
            timer.schedule(scrollTask, 5 * 1000, 5 * 1000); // 延时5秒定时执行任务，每个任务间隔为5秒。
            timerRunning = true;
        }
    }

    //定时任务线程
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances the target on the UI thread. onPageSelected also overwrites it with
                    // the page actually shown.
                    currentPage++;
                    viewPager.setCurrentItem(currentPage, true);
                }
            });
        }
    }

    /**
     * Can be called when nothing is running; the null checks then leave only the flag reset.
     * Cancelling the Timer ends its thread, and both objects are set to null so startAutoScroll
     * builds new ones.
     */
    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        timerRunning = false;
    }

    @NBSInstrumented
    class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            //页面处于空闲状态时，跳到当前页
            if (state == 0) {
                // State 0 is the idle state. Once a scroll settles, the pager jumps without
                // animation to currentPage, keeping the pager and the counter aligned.
                viewPager.setCurrentItem(currentPage, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Manual swipes also update currentPage, so the next automatic step continues from the
            // page the user left.
            currentPage = position;
            // Example: with 3 banners, position 5 selects dot 5 % 3 = 2.
            updateIndicator(position % banners.size());
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }

}
