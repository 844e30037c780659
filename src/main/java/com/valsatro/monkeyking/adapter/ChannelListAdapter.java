/*
 * Backs a list view with a growing list of Channel entries, inflating one row per entry and
 * filling in its title, description and picture. Rows are recycled through ViewHolder objects
 * stored as each row's view tag, so the three child views are looked up once, when the row is
 * inflated, and reused after that. Pictures are loaded through the shared Universal Image Loader
 * instance, using options that cache in memory and on disc and show one default drawable while
 * loading, for an empty URI and on failure. Callers change the data only through addItems and
 * clear, and each of them notifies the list so it redraws.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Channel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter{
	
    /**
     * One listener instance serves every row's image request, and its list of displayed URIs is
     * static, so that list is also shared by all adapter instances.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(); 

    private Context context;
    private DisplayImageOptions options;
	private ArrayList<Channel> channelList = null;
	
	/**
	 * Holds whichever holder getView bound last; it is reassigned at the start of each call, so
	 * its value only has meaning inside that call.
	 */
	private ViewHolder myHolder = null;
	
	public ChannelListAdapter(Context context) {
		this.context = context;
		channelList = new ArrayList<Channel>();
		// Built once per adapter and passed to every displayImage call from getView.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.channer_def)
		.showImageForEmptyUri(R.drawable.channer_def)
		.showImageOnFail(R.drawable.channer_def)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id changes whenever addItems or clear changes
		// what sits at that position.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Channel entity = channelList.get(position);
		
		// A null convertView means there is no row to recycle; the new row keeps its holder as its
		// tag so the else branch can recover the child views without searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_channel_item, null);
			myHolder = new ViewHolder();
			myHolder.mTitle = (TextView)convertView.findViewById(R.id.tv_title);
			myHolder.mDescribe = (TextView)convertView.findViewById(R.id.tv_describe);
			myHolder.ivImage = (ImageView)convertView.findViewById(R.id.img);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder)convertView.getTag();
		}
		
		if(myHolder.mTitle != null) {
			myHolder.mTitle.setText(entity.getTitle());
		}
		if(myHolder.mDescribe != null) {
			myHolder.mDescribe.setText(entity.getDescription());
		}
		// URLUtil.isHttpUrl accepts only the http scheme, so only an http picture URL is handed
		// to the image loader; any other value is passed as null so the default drawable is shown.
		if(myHolder.ivImage != null) {
			String pic = entity.getPic();
			boolean isWebUrl = !TextUtils.isEmpty(pic) && URLUtil.isHttpUrl(pic);
			ImageLoader.getInstance().displayImage(isWebUrl ? pic : null, myHolder.ivImage, options, animateFirstListener);
		}
		return convertView;
	}
	
	public class ViewHolder {
		public TextView mTitle;
		public TextView mDescribe;
		public ImageView ivImage;
	}
	
	/**
	 * Appends rather than replaces, so passing the same list twice shows each entry twice; a null
	 * or empty list returns before notifying.
	 */
	public void addItems(List<Channel> list) {
		if(list == null || list.size() == 0) {
			return;
		}
		channelList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		if(channelList != null && channelList.size() > 0) {
			channelList.clear();
		}
		// Notifies even when the list was already empty.
		this.notifyDataSetChanged();
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        // URIs of images that have already been shown once
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Records a URI on its first successful load; later loads of the same URI find it
                // already in the list and add nothing.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
