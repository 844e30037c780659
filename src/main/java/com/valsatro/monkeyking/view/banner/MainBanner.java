/*
 * Shows a swipeable banner whose pages loop endlessly, with a row of dots that marks the current
 * page. viewLists holds the real pages plus a copy of the last page at the front and a copy of the
 * first page at the end. When one of those copies is selected, the page listener maps pageIndex to
 * the matching real page, and when scrolling goes idle it jumps there without animation. defData
 * fills the banner with bundled drawables; updateBannerDatas replaces them with remote images
 * whose clicks open GeneralWebViewActivity.
 */
package com.valsatro.monkeyking.view.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.bean.Banner;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.widget.banner.BannerViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播商品的适配
 */
public class MainBanner extends RelativeLayout {
    private BannerViewPager mViewPager;
    private LinearLayout mLinearLayout;
    /**
     * Pages in adapter order: for n real pages the size is n + 2, and index 0 and index n + 1 are
     * the wrap copies.
     */
    private List<View> viewLists = new ArrayList<View>();
    /**
     * Index of the current page within viewLists; once wrapped it stays between 1 and size - 2.
     */
    private int pageIndex = 1;
    private MyAdapter adapter;
    /**
     * Images shown before any banner data arrives.
     */
    private int[] resImgs = new int[] {
        R.drawable.banner_new
    };

    /**
     * Sets up no views, so the pager, dots and image options stay unset when this constructor is
     * used.
     */
    public MainBanner(Context context) {
        super(context);
    }

    private Context mContext;
    private DisplayImageOptions options;

    public MainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Every page image shows banner_new while loading, for an empty URI and on failure, and is
        // cached both in memory and on disc.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_new) // 设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.banner_new) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.banner_new) // 设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
        .build();
        // The layout is inflated without a parent and then attached with addView at the end of the
        // constructor.
        View root = View.inflate(getContext(), R.layout.main_banner_layout, null);
        mViewPager = (BannerViewPager) root.findViewById(R.id.main_list_header_vp);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mLinearLayout = (LinearLayout) root.findViewById(R.id.main_list_header_ll);
        defData();
        addView(root);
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

    /**
     * Rebuilds the pages from resImgs; with one image, viewLists becomes three copies of it and no
     * dots are drawn.
     */
    private void defData() {
        mViewPager.removeAllViews();
        viewLists.clear();

        for (int i = 0; i < resImgs.length; i++) {
            ImageView iv = addResImg(resImgs[i]);
            viewLists.add(iv);
        }
        // The copies are new ImageViews rather than reused ones, because a view can have only one
        // parent inside the pager.
        viewLists.add(0, addResImg(resImgs[resImgs.length - 1]));
        viewLists.add(addResImg(resImgs[0]));

        adapter = new MyAdapter();
        mViewPager.setAdapter(adapter);
        pageIndex = 1;
        mViewPager.setCurrentItem(pageIndex);
        setPoint(resImgs.length);
    }

    private ImageView addResImg(int resImg) {
        ImageView img = new ImageView(getContext());
        img.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(resImg);
        return img;
    }

    /**
     * A null or empty list is ignored, so the current pages stay on screen.
     */
    public void updateBannerDatas(ArrayList<Banner> bannerDatas) {
        if (bannerDatas == null || bannerDatas.size() <= 0) {
            return;
        }
        mViewPager.removeAllViews();
        viewLists.clear();
        for (int i = 0; i < bannerDatas.size();  i++ ) {
            Banner bannerData = bannerDatas.get(i);
            ImageView iv = addBitMapImg(bannerData);
            iv.setTag(bannerData);
            iv.setOnClickListener(new MyImageClickListener());
            viewLists.add(iv);
        }
        // Example: for banners A, B and C, viewLists becomes [C, A, B, C, A] and the real pages
        // sit at indexes 1 to 3.
        viewLists.add(0, addBitMapImg(bannerDatas.get(bannerDatas.size() -1 )));
        viewLists.add(addBitMapImg(bannerDatas.get(0)));
        
        adapter = new MyAdapter();
        mViewPager.setAdapter(adapter);
        // Starts on index 1, the first real page, so the user can also swipe backwards from it.
        pageIndex = 1;
        mViewPager.setCurrentItem(pageIndex);
        setPoint(bannerDatas.size());
        
    }
    
    private ImageView addBitMapImg(Banner bannerData) {
        ImageView img = new ImageView(getContext());
        img.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(bannerData.getPic(), img, options);
        return img;
    }

    /**
     * Draws one dot per real page and turns the first one on; with a single page it draws no dots.
     */
    private void setPoint(int len) {
        mLinearLayout.removeAllViews();
        if (len > 1) {
            for (int i = 0; i < len; i++ ) {
                ImageView img = new ImageView(getContext());
                img.setImageResource(R.drawable.icon_circle_focus_off);
                mLinearLayout.addView(img);
            }
            ((ImageView) mLinearLayout.getChildAt(0)).setImageResource(R.drawable.icon_circle_focus_on);
        }
    }

    /**
     * Page index positon turns on dot positon - 1, so viewLists index 1 lights the first dot.
     */
    private void updatePoint(int positon) {
        if (mLinearLayout.getChildCount() > 0) {
            for (int i = 0; i < mLinearLayout.getChildCount();  i++ ) {
                if ((positon - 1) == i) {
                    ((ImageView) mLinearLayout.getChildAt(i)).setImageResource(R.drawable.icon_circle_focus_on);
                } else {
                    ((ImageView) mLinearLayout.getChildAt(i)).setImageResource(R.drawable.icon_circle_focus_off);
                }
            }

        }
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Positions past the end of viewLists are skipped, which can happen after the list has
            // been rebuilt with fewer pages.
            if (viewLists.size() > position) {
                ((ViewPager) container).removeView(viewLists.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Adds the stored view instead of creating a new one, and returns null for an
            // out-of-range position.
            if (viewLists.size() > position) {
                ((ViewPager) container).addView(viewLists.get(position), 0);
                return viewLists.get(position);
            }
            return null;
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is the idle state: once a swipe settles on a copy page, the pager jumps to
            // the real page that pageIndex names.
            if (arg0 == 0) {
                mViewPager.setCurrentItem(pageIndex, false); // 去除滑动效果
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // With viewLists [C, A, B, C, A], selecting 0 sets pageIndex to 3 (the real C) and
            // selecting 4 sets it to 1 (the real A).
            pageIndex = arg0;
            if (viewLists.size() > 0) {
                if (pageIndex == 0) {
                    pageIndex = viewLists.size() - 2;
                } else if (pageIndex == viewLists.size() - 1) {
                    pageIndex = 1;
                }
            }

            updatePoint(pageIndex);
        }

    }
    
    class MyImageClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The Banner comes from the tag that updateBannerDatas set, and its title, URL,
            // picture and description are passed on as the "featureItem" extra.
            Banner backData = (Banner) v.getTag();
            WebViewConfigEntity webViewConfig = new WebViewConfigEntity();
            webViewConfig.setTitle(backData.getTitle());
            webViewConfig.setUrl(backData.getUrl());
            webViewConfig.setNeedProgressBar(true);
            webViewConfig.setNeedShareButton(true);
            webViewConfig.setImageUrl(backData.getPic());
            webViewConfig.setDescription(backData.getDescription());
            Intent intent1 = new Intent(mContext, GeneralWebViewActivity.class);
            intent1.putExtra("featureItem", webViewConfig);
            mContext.startActivity(intent1);
        }
        
    }

}
