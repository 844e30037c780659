/*
 * Lays out feature tiles as a paged grid. addData splits the list into pages of four, each a
 * GridView inside its own inflated view. It hands those pages to the banner pager through
 * MyAdapter and builds one dot per page. MyPageChangeListener marks the selected page's dot by
 * disabling it. A tile titled "网点" opens SiteMapActivity, and any other tile opens
 * GeneralWebViewActivity with the tile's title and URL. viewLists is shared by addData and the
 * pager adapter and is rebuilt on each addData call.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.activity.SiteMapActivity;
import com.valsatro.monkeyking.bean.FeaturesItem;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.widget.banner.BannerViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TagThemeLayout extends LinearLayout{
	private BannerViewPager content_vp;
	private LinearLayout dots_ll;
	private Context mContext;
	/**
	 * Holds one page view per group of four items; the pager adapter indexes it by position.
	 */
	private List<View> viewLists = new ArrayList<View>();
	private DisplayImageOptions options;
	private View layout;
	public TagThemeLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
	public TagThemeLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init(){
		// The default icon stands in while loading, for empty URLs and on failure; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_def)
			.showImageForEmptyUri(R.drawable.icon_def)
			.showImageOnFail(R.drawable.icon_def).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).build();

		layout = View.inflate(getContext(), R.layout.tag_theme_layout, null);
		content_vp = (BannerViewPager) layout.findViewById(R.id.tag_theme_layout_content_vp);
		dots_ll = (LinearLayout) layout.findViewById(R.id.tag_theme_layout_dots_ll);
		addView(layout);
	}
	
	public  void addData(List<FeaturesItem> list){
		viewLists.clear();
		int page_num = 0;
		// Ceiling division: 10 items give 3 pages, 8 give 2, and an empty list gives 0 pages, an
		// empty pager and hidden dots.
		if(list.size() % 4 == 0){
			page_num = list.size()/4;
		}else{
			page_num = list.size()/4+1;
		}
		int page_index = 0;
		for(int i = 0;i < page_num;i++){
			View view = View.inflate(mContext,R.layout.tag_theme_pager_item, null);
			GridView gv = (GridView) view.findViewById(R.id.tag_theme_pager_item_gv);
			List<FeaturesItem> newList = new ArrayList<FeaturesItem>();
			int page_size = 4;
			
			// Only the last page can be short: with 10 items it takes 10 % 4 = 2 items, indices 8
			// and 9.
			if((i == page_num - 1)&&(list.size() % 4 != 0)){
				page_size = list.size() % 4;
			}
			
			for(int j = page_index;j < page_index+page_size;j++){
				newList.add(list.get(j));
			}
			// Advances by a full page, which is correct because only the last page may hold fewer.
			page_index += 4;
			gv.setAdapter(new GridViewAdapter(newList));
			gv.setOnItemClickListener(new GridViewItemClickListener());
			viewLists.add(view);
		}
		
		// A fresh adapter is set on every call so the pager reflects the rebuilt viewLists.
		content_vp.setAdapter(new MyAdapter());
		content_vp.setOnPageChangeListener(new MyPageChangeListener());
		addDots(page_num);
	}

	private void addDots(int page_num) {
		dots_ll.removeAllViews();
		// With zero or one page the dots are hidden; INVISIBLE keeps their row's height.
		if(page_num <= 1){
			dots_ll.setVisibility(View.INVISIBLE);
		} else{
			dots_ll.setVisibility(View.VISIBLE);
			// Sizes are raw pixels, 16 by 16 with a 10 px right gap, and one params object is
			// shared by every dot.
			android.widget.LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(16, 16);
			lyp.setMargins(0, 0, 10, 0);
			for(int i = 0;i < page_num;i++){
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(lyp);
				imageView.setBackgroundResource(R.drawable.selector_dot);
				// The disabled state marks the current page, so the first dot starts disabled to
				// match page 0.
				if(i == 0){
					imageView.setEnabled(false);
				}
				dots_ll.addView(imageView);
			}
		}
	}
	
	class MyAdapter extends PagerAdapter{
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
			((ViewPager) container).removeView(viewLists.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewLists.get(position), 0);
			return viewLists.get(position);
		}
	}
	
	class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Dot i matches page i, so only the selected page's dot is disabled and all others are
			// enabled.
			for(int i = 0;i < dots_ll.getChildCount();i++){
				ImageView imageView = (ImageView) dots_ll.getChildAt(i);
				if(i == arg0){
					imageView.setEnabled(false);
				} else{
					imageView.setEnabled(true);
				}
			}
		}
	}
	
	class GridViewAdapter extends BaseAdapter{
		private List<FeaturesItem> list;
		
		public GridViewAdapter(List<FeaturesItem> list){
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the ViewHolder stored in their tag instead of looking up child
			// views again.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_theme_pager_item_gv_item, null);
				holder.img_iv = (ImageView) convertView.findViewById(R.id.tag_theme_pager_item_gv_item_img_iv);
				holder.name_tv = (TextView) convertView.findViewById(R.id.tag_theme_pager_item_gv_item_name_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.img_iv, options);
			holder.name_tv.setText(list.get(position).getTitle());
			return convertView;
		}
		
	}
	
	class ViewHolder{
		ImageView img_iv;
		TextView name_tv;
	}
	
	class GridViewItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked item is the FeaturesItem returned by this page's GridViewAdapter.
			FeaturesItem featureItem = (FeaturesItem) parent.getItemAtPosition(position);
			String title = featureItem.getTitle();
			Intent intent;
			// Only an exact "网点" title opens the native map; every other title opens a web page
			// with a progress bar and no share button.
			if (!TextUtils.isEmpty(title)&&title.equals("网点")) {
				intent = new Intent(mContext, SiteMapActivity.class);
			}else {
				WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
				webViewConfigEntity.setTitle(title);
				webViewConfigEntity.setUrl(featureItem.getUrl());
				webViewConfigEntity.setNeedProgressBar(true);
				webViewConfigEntity.setNeedShareButton(false);
				intent = new Intent(mContext, GeneralWebViewActivity.class);
				intent.putExtra("featureItem", webViewConfigEntity);
			}
			mContext.startActivity(intent);
		}
		
	}
}
