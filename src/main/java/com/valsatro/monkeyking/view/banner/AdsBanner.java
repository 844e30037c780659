/*
 * Shows a row of image banners in a pager that advances by itself, with a dot indicator, and opens
 * a web page screen when a banner is tapped. The pager and indicator are looked up only in
 * onFinishInflate, so updateBannerViews works only after inflation. Each update clears the dots
 * and builds a new adapter, which inflates one image view per banner and loads its picture through
 * Volley, a shared request queue and a bitmap LRU cache. An empty or null list hides the whole
 * frame. With more than one banner the adapter reports a near-endless count, and page selection
 * maps the position back to a dot by modulo.
 */
package com.valsatro.monkeyking.view.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.bean.Banner;
import com.valsatro.library.bean.WebViewConfigEntity;

import java.util.ArrayList;
import java.util.List;

public class AdsBanner extends FrameLayout implements View.OnClickListener {

	private static final String TAG = "AdsBanner";
	private Context mContext;
	private AutoScrollViewPager mViewPager;
	private BannerPagerAdapter mAdapter;
	private MyOnPageChangeListener myOnPageChangeListener;
	private BannerIndicator mBannerIndicator;
	/**
	 * Replaced as a whole on each update; the adapter keeps the views it built from the list it
	 * was given at that time.
	 */
	private ArrayList<Banner> mBannerDatas = new ArrayList<Banner>();
	private Banner defaultBanner;
	/**
	 * Created on the first non-empty update and reused by every later adapter.
	 */
	private RequestQueue mRequestQueue;

	public AdsBanner(Context context) {
		super(context);
		mContext = context;
	}

	public AdsBanner(Context context, AttributeSet set) {
		super(context, set);
		mContext = context;
	}

	public AdsBanner(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		mContext = context;
	}

	/**
	 * Example: two banners make foreverScroll true, add two dots and build four views, because the
	 * adapter makes a second copy.
	 */
	public void updateBannerViews(ArrayList<Banner> banners) {
		this.mBannerDatas = banners;
		mBannerIndicator.removeAllViews();
		if (mBannerDatas != null && mBannerDatas.size() > 0) {

			boolean foreverScroll = false;

			// A single banner keeps a count of one, so the pager neither wraps nor scrolls
			// endlessly.
			if (mBannerDatas.size() > 1) {
				foreverScroll = true;
			}
			mAdapter = new BannerPagerAdapter(mBannerDatas, foreverScroll);
			myOnPageChangeListener = new MyOnPageChangeListener();
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(myOnPageChangeListener);
			mViewPager.setIntervalTime(2500); // 设置滚动间隔时间
			// Runs after the adapter constructor has added the dots, so the first dot can be
			// marked.
			mBannerIndicator.setCurrentScreen(0);
			mAdapter.notifyDataSetChanged();
			setVisibility(View.VISIBLE);
		} else {
			// Null lands here too; the previous adapter stays on the pager, but the frame is no
			// longer shown.
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		mViewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		mBannerIndicator = (BannerIndicator) findViewById(R.id.banner_indicator);
	}

	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Example: with 3 dots, endless index 7 selects dot 7 % 3 = 1.
			mBannerIndicator.setCurrentScreen(index
					% mBannerIndicator.getChildCount());
		}

	}

	/**
	 * Holds one view per banner, or two per banner in endless mode with exactly two banners. In
	 * endless mode every position reuses one of these views.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		private List<View> mBanners = new ArrayList<View>();
		private ImageLoader mImageLoader;

		private boolean mForeverScroll = false;

		public BannerPagerAdapter(ArrayList<Banner> bannerDatas,
				boolean foreverScroll) {
			this.mForeverScroll = foreverScroll;
			updateDatas(bannerDatas);
		}

		public void updateDatas(ArrayList<Banner> bannerDatas) {
			mBanners.clear();
			if (bannerDatas != null && bannerDatas.size() > 0) {
				// Using Volley.
				if (mRequestQueue == null) {
					mRequestQueue = Volley.newRequestQueue(getContext());
				}
				mImageLoader = new ImageLoader(mRequestQueue,
						BitmapLruCache.getInstance(getContext()));
				initBanners(bannerDatas);
			}
		}

		private void initBanners(ArrayList<Banner> bannerDatas) {

			// With banners A and B the list becomes A, B, A, B, so positions p-1, p and p+1
			// resolve to three different views. With only two views, p-1 and p+1 would give the
			// same index mod 2.
			int copies = (mForeverScroll && bannerDatas.size() == 2) ? 2 : 1;
			for (int c = 0; c < copies; c++)
			for (Banner obj : bannerDatas) {

				// Adds one indicator dot per banner, so the dot count matches the banner count.
				if (c == 0) {
					mBannerIndicator.addScreen();// add indicator
				}
				// add banner view

				View view = View.inflate(getContext(),
						R.layout.banner_item_view, null);
				NetworkImageView iv = (NetworkImageView) view
						.findViewById(R.id.banner_item);
				iv.setImageUrl(obj.getPic(), mImageLoader);
				// The tag carries the Banner to onClick.
				view.setTag(obj);
				view.setOnClickListener(AdsBanner.this);// add on banner

				mBanners.add(view);
			}
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE lets the pager keep advancing; instantiateItem folds every
			// position back onto the built views.
			return mForeverScroll ? Integer.MAX_VALUE : mBanners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Views stay attached here; instantiateItem detaches a view first when it is already in
		 * the container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Example: with 4 views, position 9 uses view 1. A view can have only one parent, so
			// it is removed before being added again.
			View view = mBanners.get(position % mBanners.size());
			if (view.getParent() == container) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		/**
		 * Changes only what getCount returns; the views built in initBanners are not rebuilt.
		 */
		public void setForeverScroll(boolean foreverScroll) {
			this.mForeverScroll = foreverScroll;
		}

	}

	@Override
	public void onClick(View v) {
		// initBanners tags every banner view with its Banner, so the cast recovers the tapped one.
		Banner banner = (Banner) v.getTag();
		WebViewConfigEntity entity = new WebViewConfigEntity();
		entity.setTitle(banner.getTitle());
		entity.setUrl(banner.getUrl());
		entity.setNeedProgressBar(true);
		entity.setNeedShareButton(true);
		entity.setImageUrl(banner.getPic());
		entity.setDescription(banner.getDescription());
		Intent intent = new Intent(mContext, GeneralWebViewActivity.class);
		intent.putExtra("featureItem", entity);
		mContext.startActivity(intent);
	}

}
