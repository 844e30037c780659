/*
 * Feeds the vertical scrolling notice view: each call to getView inflates a fresh row layout and
 * stores its two child views in a ViewHolder tag, and setItem then fills that row from one
 * NotifiesItem. The item list is filled by addData and read back through getCount and getItem, so
 * rows can only be bound after data has been added. A row whose item has a URL opens
 * GeneralWebViewActivity with that item's title and URL when tapped.
 */
package com.valsatro.monkeyking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.bean.NotifiesItem;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.view.TimerTextView;
import com.valsatro.monkeyking.view.verticallantern.VerticalLanternView;

import java.util.ArrayList;
import java.util.List;

// notification gonggao
@SuppressLint("SimpleDateFormat")
public class VerticalLanternAdapter {

	private Context context;
	/**
	 * Created in the constructor and afterwards only cleared or refilled by addData, so it is
	 * never null when getItem indexes it.
	 */
	private List<NotifiesItem> mDatas;
	private WebViewConfigEntity mWebViewConfigEntity;

	// ============================constructor==========================
	public VerticalLanternAdapter(Context context) {
		this.context = context;
		if (mDatas == null) {
			mDatas = new ArrayList<NotifiesItem>();
		}
		mWebViewConfigEntity = new WebViewConfigEntity();

	}

	public int getCount() {

		return mDatas == null ? 0 : mDatas.size();
	}

	public NotifiesItem getItem(int position) {

		return mDatas.get(position);
	}

	/**
	 * Inflates a new view on every call with no parent, so no row view is reused; the ViewHolder
	 * tag is what setItem reads later, so setItem must be given a view that came from here.
	 */
	public View getView(final VerticalLanternView parent) {
		ViewHolder mViewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.view_vertical_scrolling_item, null);
		mViewHolder.mTimeTextView = (TimerTextView) view.findViewById(R.id.tv_count_down_time);
		mViewHolder.describe = (TextView) view.findViewById(R.id.tv_describe);
		view.setTag(mViewHolder);
		return view;
	}

	public void setItem(View view, final NotifiesItem data) {
		if (null != data) {
			mWebViewConfigEntity.setTitle(data.getTitle());
			mWebViewConfigEntity.setNeedProgressBar(true);
			mWebViewConfigEntity.setUrl(data.getUrl());
			mWebViewConfigEntity.setNeedShareButton(false);
		}
		// A view without the ViewHolder tag set by getView fails this cast or gives a null holder.
		ViewHolder mViewHolder = (ViewHolder) view.getTag();
		// A non-empty time shows the countdown view and starts it; a null or empty time hides the
		// view entirely (GONE), so it takes no space in the row.
		if (data.getTime() != null && !TextUtils.isEmpty(data.getTime())) {
			mViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
			mViewHolder.mTimeTextView.setTime(data.getTime());
			mViewHolder.mTimeTextView.start();
		} else {
			mViewHolder.mTimeTextView.setVisibility(View.GONE);
		}
		// An empty description skips setText, so the row keeps whatever text its view already
		// held.
		if (!TextUtils.isEmpty(data.getDescription())) {
			mViewHolder.describe.setText(data.getDescription());
		}
		// The click listener is attached only when the URL is non-empty; items without a URL give
		// a row with no tap action.
		if (data.getUrl() != null && !TextUtils.isEmpty(data.getUrl())) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds a new config on each tap from the item captured for this row, and
					// passes it under the extra key "featureItem", which the web view screen has
					// to read with the same key.
					WebViewConfigEntity itemConfig = new WebViewConfigEntity();
					itemConfig.setTitle(data.getTitle());
					itemConfig.setNeedProgressBar(true);
					itemConfig.setUrl(data.getUrl());
					itemConfig.setNeedShareButton(false);
					Intent mIntent = new Intent(context, GeneralWebViewActivity.class);
					mIntent.putExtra("featureItem", itemConfig);
					context.startActivity(mIntent);
				}
			});
		}
	}

	// ============================public==============================

	public void addData(List<NotifiesItem> data) {
		// Clears first and only then checks the input, so null or an empty list leaves the adapter
		// empty; otherwise the old items are replaced, never appended to.
		mDatas.clear();
		if (null == data || data.size() == 0) {
			return;
		}
		mDatas.addAll(data);
	}

	// ============================InnerClass==========================
	class ViewHolder {
		TimerTextView mTimeTextView;
		TextView describe;
	}
}
