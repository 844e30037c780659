/*
 * A LinearLayout that shows a swipeable pager of remote images with a row of dot indicators, and
 * opens a photo screen when the pager is tapped. addFocus passes the URL list to the adapter,
 * which hides the progress area and refreshes its pages; addFocus then returns to page 0 and
 * rebuilds the dots. onPageSelected keeps one dot disabled to mark the current page. The touch
 * listener compares the down and up coordinates to tell a tap from a swipe, and the tap target
 * depends on mFromFlag and car_type. onRelease clears and nulls the held views and adapter list,
 * so it belongs after the last use of this view.
 */
package com.valsatro.monkeyking.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.CarPhotoActivity;
import com.valsatro.monkeyking.activity.GalleryActivity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.library.widget.ReboundScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 产品详情页上部焦点图处理类
 */
public class TopFocusView extends LinearLayout{

    protected ViewPager viewPager;
    private LinearLayout vpLinear;
    private RelativeLayout pbRelative;
    private ImagePagerAdapter ipAdapter;
    private ScheduledExecutorService scheduledExecutorService;
    private int currentItem = 0;
    private ReboundScrollView mScrollView;
    /**
     * Tap flag: reset on ACTION_DOWN, decided on ACTION_UP, then read by the shared UP/CANCEL
     * branch.
     */
    private boolean isClick = false;
    private int downX =0;
    private int downY =0;
    private int upX = 0;
    private int upY = 0;
    private String car_type;
    private static final String TAG = "TopFoucsView";
    private String mFromFlag;
    /**
     * Image count from the last addFocus, used as the modulus that maps a page position to a dot
     * index.
     */
    private int imgSize = 0;
    private Activity mContext;

    /**
     * Clears the adapter's list before dropping the adapter, since the list can no longer be
     * reached once ipAdapter is nulled.
     */
    public void onRelease() {
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if(vpLinear != null){
            vpLinear.removeAllViews();
            vpLinear = null;
        }
        if(ipAdapter != null && ipAdapter.images != null){
            ipAdapter.images.clear();
            ipAdapter.images = null;
        }
        if(ipAdapter != null){
            ipAdapter = null;
        }
        if(pbRelative != null){
            pbRelative.removeAllViews();
            pbRelative = null;
        }
        if(mScrollView != null){
            mScrollView = null;
        }
    }

    /**
     * This constructor leaves mFromFlag null, so taps on the pager never start an activity.
     */
    public TopFocusView(Activity context , ReboundScrollView mScrollView){
        super(context);
        this.mContext = context;
        this.mScrollView = mScrollView;
        init();
    }

    /**
     * fromFlag selects the tap target: "FROM_CAR_DETAIL" opens the gallery, and any other
     * non-empty value opens CarPhotoActivity.
     */
    public TopFocusView(Activity context,String fromFlag) {
        super(context);
        this.mContext = context;
        this.mFromFlag = fromFlag;
        init();
    }

    private void init(){
        LayoutInflater lif = LayoutInflater.from(mContext);
        // The layout is inflated with a null root and then added to this view, so the layout
        // params of the XML root are not applied.
        View view = lif.inflate(R.layout.view_top_foucs, null);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        pbRelative = (RelativeLayout) view.findViewById(R.id.pb_linear);
        vpLinear = (LinearLayout)view.findViewById(R.id.vp_linear);
        ipAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(ipAdapter);
        viewPager.setOnPageChangeListener(new FocusPageListener());
        viewPager.setOnTouchListener(new FocusTouchListener());
        this.addView(view);
    }

    /**
     * 自动增点
     */
    private void addDotView(int size){
        // Clearing first keeps repeated addFocus calls from stacking extra dots.
        vpLinear.removeAllViews();
        // A single image or none gets no dots at all.
        if(size>1){
            // Each dot is 16x16 px with a 10 px gap on its right.
            LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(16, 16);
            lyp.setMargins(0, 0, 10, 0);
            for(int i=0; i <size; i++){
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(lyp);
                imageView.setBackgroundResource(R.drawable.selector_dot);
                // The disabled state marks the current page, which matches onPageSelected
                // disabling the dot of the selected index.
                if(i==0){
                    imageView.setEnabled(false);
                }
                vpLinear.addView(imageView);
            }
        }
    }

    /**
     * focusImgs must not be null, because size() is read first. For example, 3 URLs give 3 dots,
     * and the first dot starts disabled.
     */
    public void addFocus(ArrayList<String> focusImgs){
        imgSize = focusImgs.size();
        if (ipAdapter != null) {
            ipAdapter.addItems(focusImgs);
            // Returns the pager to the first page when a new list replaces the old one.
            viewPager.setCurrentItem(0);
        }
        if (vpLinear != null) {
            addDotView(imgSize);
        }
    }

    public void addTitle(String car_type){
        // Kept only to be sent as the "car_type" extra when the gallery is opened.
        this.car_type = car_type;
    }

    /**
     * 简单的设置ViewPager的滑动监听
     */
    private  class FocusPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int arg0) {
            currentItem = arg0;
            try{
                int length = vpLinear.getChildCount();
                for (int i=0; i<length; i++) {
                    ImageView imageView = (ImageView)vpLinear.getChildAt(i);
                    // Example: with imgSize 3, page 4 gives 4 % 3 = 1, so dot 1 is disabled and
                    // the others are enabled.
                    if(i==arg0%imgSize){
                        imageView.setEnabled(false);
                    }else{
                        imageView.setEnabled(true);
                    }
                }
            }catch(IndexOutOfBoundsException e){
                e.printStackTrace();
                LogUtil.printError(TAG,
                        "IndexOutOfBoundsException e : "+e.toString());
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    }

    private class FocusTouchListener implements OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                // Records the start point and stops the parent from intercepting, so the enclosing
                // scroll view does not take a horizontal swipe as a vertical scroll.
                case MotionEvent.ACTION_DOWN:
                    downX = (int)event.getX();
                    downY = (int)event.getY();
                    isClick = false;
                    //按下事件拦截，防止scrollview上下滚动事件的拦截
                    viewPager.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //滑动事件拦截, scrollView不能响应左右滑动
                    viewPager.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    int shiftX = Math.abs(downX - upX);
                    int shiftY = Math.abs(downY - upY);
                    // A tap means less than 50 px of horizontal and less than 20 px of vertical
                    // movement. Down (100,200) and up (130,210) give 30/10, which is a tap; an up
                    // at (160,200) gives 60, which is a swipe.
                    isClick = (shiftX < 50 && shiftX >= 0) && (shiftY < 20 && shiftY >= 0) ? true : false;
                // ACTION_UP has no break and falls into this branch, so the tap handling and the
                // release of the intercept lock run after the test. A plain CANCEL sees the false
                // that DOWN set.
                case MotionEvent.ACTION_CANCEL:
                    if (isClick && v == viewPager) {
                        if (!TextUtils.isEmpty(mFromFlag)) {
                            if(mFromFlag.equals("FROM_CAR_DETAIL")){
                                Intent intent = new Intent(mContext, GalleryActivity.class);
                                // The URLs go through the static list GalleryActivity.imgs rather
                                // than the intent, and addAll appends them to whatever that list
                                // already holds.
                                GalleryActivity.imgs.addAll(ipAdapter.getData());
                                if (!TextUtils.isEmpty(car_type)) {
                                    intent.putExtra("car_type", car_type);
                                }
                                mContext.startActivity(intent);
                            }else{
                                Intent intent = new Intent(mContext, CarPhotoActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                    // Lets the parent intercept again, so later vertical drags can scroll the
                    // page.
                    viewPager.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returning false leaves the event unconsumed, so the ViewPager still pages on swipes.
            return false;
        }

    }

    /**
     * <p>图片轮播适配器</p>
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * The adapter's own URL list, replaced as a whole by addItems and read by the gallery tap
         * through getData.
         */
        private ArrayList<String> images;
        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ImagePagerAdapter() {
            inflater = LayoutInflater.from(mContext);
            images = new ArrayList<String>();
            //缓存到磁盘
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .build();
        }

        protected Object getItem(int position){
            return images.get(position);
        }

        /**
         * The progress area is hidden only when the list is non-empty. The list is then replaced,
         * and notifyDataSetChanged makes the pager rebuild its page count.
         */
        protected void addItems(ArrayList<String> focusImgs){
            if(focusImgs != null && focusImgs.size() > 0){
                pbRelative.setVisibility(View.GONE);
            }
            images.clear();
            images.addAll(focusImgs);
            notifyDataSetChanged();
        }

        protected ArrayList<String> getData(){
            return images;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Cancels any pending load for this page's ImageView before the page is removed, so a
            // late download does not land in a detached view.
            ImageView image = (ImageView)((View)object).findViewById(R.id.imageView_gusture);
            ImageLoader.getInstance().cancelDisplayTask(image);
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public void finishUpdate(View container) {}

        @Override
        public int getCount() {return images.size();}

        /**
         * 创建页面并加载图片
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is inflated and added to the container, then filled in one of three ways:
            // a non-empty URL is loaded, an empty URL shows the no-photo image, and an empty list
            // or a missing ImageView shows logo_big.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_image,null);
            ViewPager viewpager = ((ViewPager) container);
            final ImageView image = (ImageView)view.findViewById(R.id.imageView_gusture);
            viewpager.addView(view);
            if(images != null && images.size() > 0 && image != null){
                if(!TextUtils.isEmpty(images.get(position))){
                    StringBuffer actionSB = new StringBuffer(images.get(position));
                    // The buffer that CarLib.addSign20 returns, not the raw URL, is the address
                    // that gets loaded.
                    actionSB = CarLib.addSign20(actionSB);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(actionSB.toString(),
                            image, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // While loading and on failure, the placeholder is centred
                                    // unscaled. Only a finished bitmap switches to FIT_XY and is
                                    // stretched to fill the page.
                                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    image.setImageResource(R.drawable.ihimg_default_no_photo);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    image.setImageResource(R.drawable.ihimg_default_no_photo);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    image.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                }else{
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setImageResource(R.drawable.ihimg_default_no_photo);
                }
            }else{
                image.setImageResource(R.drawable.logo_big);
            }

            return view;
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {return view == object;}

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * Returning null means the pager saves no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {return null;}

        @Override
        public void startUpdate(View container) {}
    }

}
