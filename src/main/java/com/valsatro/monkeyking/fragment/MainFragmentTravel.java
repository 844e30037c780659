/*
 * Shows travel items as pages of three in a ViewPager of grids with a circle indicator, plus a
 * "more" link. Tapping a grid cell or the link opens GeneralWebViewActivity with a WebFeature
 * carrying a title and URL, a progress bar and no share button. The flat item index is rebuilt
 * from the current page and the cell position, so the page listener must keep currentPage in step
 * with the visible page.
 */
package com.valsatro.monkeyking.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.ixvevik.sineo.library.adapter.TravelGridAdapter;
import com.ixvevik.sineo.library.adapter.TravelViewPagerAdapter;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.model.TravelItem;
import com.ixvevik.sineo.library.model.WebFeature;
import com.ixvevik.sineo.library.util.LogUtils;
import com.ixvevik.sineo.library.widget.CircleIndicator;
import com.ixvevik.sineo.library.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
        public class MainFragmentTravel extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    private TextView moreText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Screen width in pixels, stored for the grid adapters built in initListener.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        viewPager = (ViewPager) view.findViewById(R.id.fragment_travel_viewpager);
        moreText = (TextView) view.findViewById(R.id.fragment_travel_more);
        circleIndicator = (CircleIndicator) view.findViewById(R.id.fragment_travel_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
        moreText.setOnClickListener(this);
    }

    /**
     * Set in initView; initListener passes it to each TravelGridAdapter.
     */
    private int screenWidth;
    private TravelViewPagerAdapter pagerAdapter;
    private List<TravelItem> travelItems;
    private List<GridView> gridViews;
    /**
     * Updated only by onPageSelected; the cell click depends on it to find the tapped item.
     */
    private int currentPage;
    private int selectedItem;
    /**
     * Title and URL used by the "more" click.
     */
    private String moreUrl;
    private String moreTitle;

    @Override
    protected void initListener() {
        LogUtils.log("getActivity===>" + activity);
        if (activity != null) {
            // A null list becomes empty, which gives zero pages and an empty pager.
            if (travelItems == null) {
                travelItems = new ArrayList<>();
            }

            // three items per page
            final int pageNum = (int) Math.ceil(travelItems.size() * 1.0 / 3);
            // Grid list and page state are rebuilt each time this runs.
            gridViews = new ArrayList<>();
            currentPage = 0;
            selectedItem = 0;
            for (int i = 0; i < pageNum; i++) {
                final NoScrollGridView gridView = new NoScrollGridView(activity);
                // Each adapter receives the whole list plus its page index i rather than a
                // sublist.
                gridView.setAdapter(new TravelGridAdapter(activity, travelItems, screenWidth, i));

                gridView.setNumColumns(3);
                gridViews.add(gridView);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the cell back to the full list, e.g. page 2, position 1 gives 2 * 3
                        // + 1 = 7.
                        selectedItem = currentPage * 3 + position;
                        WebFeature feature = new WebFeature();
                        feature.setTitle(travelItems.get(selectedItem).getDescription());
                        feature.setNeedProgressBar(true);
                        feature.setUrl(travelItems.get(selectedItem).getUrl());
                        feature.setNeedShareButton(false);
                        Intent it = new Intent(activity, GeneralWebViewActivity.class);
                        it.putExtra("featureItem", feature);
                        activity.startActivity(it);
                    }
                });
            }
            pagerAdapter = new TravelViewPagerAdapter(activity, gridViews);
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Bound after the adapter is set, so the indicator sees the final page count.
            if (circleIndicator != null && viewPager != null) {
                circleIndicator.setViewPager(viewPager);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_travel_more:
                // Opens the current moreTitle and moreUrl with the same web page settings as a
                // grid item.
                WebFeature feature = new WebFeature();
                feature.setTitle(moreTitle);
                feature.setNeedProgressBar(true);
                feature.setUrl(moreUrl);
                feature.setNeedShareButton(false);
                Intent intent = new Intent(activity, GeneralWebViewActivity.class);
                intent.putExtra("featureItem", feature);
                activity.startActivity(intent);
                break;
        }
    }
}
