/*
 * TagBaseAdapter turns a list of strings into padded, framed TextViews. TagCloudLayout is an
 * AutoLayout with 8dp spacing both ways that rebuilds its children from whatever adapter it is
 * given. setAdapter registers a DataSetObserver, so clear() or any notifyDataSetChanged on the
 * adapter empties the layout and adds one new view per entry again.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import java.util.List;

/**
 * Tag cloud of the comment header: TagCloudLayout lays out one label per entry of its TagBaseAdapter
 * and redraws when the adapter's list changes.
 */
public class TagLayout {

	public static class TagBaseAdapter extends BaseAdapter {
		private final Context context;
		/**
		 * This is the caller's list itself, not a copy, so clear() empties it for the caller too.
		 */
		private final List<String> list;

		public TagBaseAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// fill always passes null here, so each call makes a new TextView.
			TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			// 6dp converted to pixels, used as the vertical padding and doubled to 12dp for the
			// sides.
			int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
			tag.setPadding(padding * 2, padding, padding * 2, padding);
			tag.setBackgroundResource(R.drawable.frame_e8);
			tag.setText(list.get(position));
			return tag;
		}
	}

	public static class TagCloudLayout extends AutoLayout {
		private BaseAdapter adapter;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				fill();
			}
		};

		public TagCloudLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			int spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
			setHorizontalSpacing(spacing);
			setVerticalSpacing(spacing);
		}

		public void setAdapter(BaseAdapter adapter) {
			// Unregistering first stops a replaced adapter from still triggering fill on this
			// layout.
			if (this.adapter != null) {
				this.adapter.unregisterDataSetObserver(observer);
			}
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
			fill();
		}

		private void fill() {
			// Every change rebuilds all children from scratch instead of updating only the ones
			// that changed.
			removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, this));
			}
		}
	}
}
