/*
 * Shows nearby points as one text row each, giving the distance in meters and the POIEntity name.
 * addItems replaces the whole content when given a non-empty list, and clear empties it; both call
 * notifyDataSetChanged. A location can be stored and read back through setLocation and
 * getLocation, but getView does not use it.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.POIEntity;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<POIEntity> cpList;

	/**
	 * TAG
	 */
	private static final String TAG = "ChapterAdapter";

	private location mLocation;

	public PoiAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<POIEntity>();
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public Object getItem(int position) {
		return cpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final POIEntity entity = cpList.get(position);
		ViewHolder myHolder;
		if (convertView == null) {
			// A new row gets a fresh holder in its tag, and a recycled row reuses the holder it
			// already has.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_poi, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		myHolder.textContent = (TextView) convertView.findViewById(R.id.poi);
		if (myHolder.textContent != null && entity != null) {
			StringBuffer buffer = new StringBuffer();
			// Math.floor returns a double, so a distance of 123.7 is shown as "123.0米", followed
			// by the name.
			buffer.append("距离：").append(Math.floor(entity.getDistance()) + "米")
					.append("   地址：").append(entity.getName());
			myHolder.textContent.setText(buffer);

		}

		return convertView;
	}

	public void addItems(List<POIEntity> list) {

		LogUtil.printInfo("", "addItems : " + list);

		// A null or empty list is ignored, so the previous results stay. Otherwise the old entries
		// are dropped before the new ones are added.
		if (list != null && list.size() != 0) {
			if (cpList != null && cpList.size() > 0) {
				cpList.clear();
			}
			cpList.addAll(list);

			notifyDataSetChanged();
		}
	}

	public List<POIEntity> getData() {
		return cpList;
	}

	public void selectAll() {
		if (cpList != null) {
			notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (cpList != null) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (cpList != null && cpList.size() > 0) {
			cpList.clear();
		}

		notifyDataSetChanged();

	}

	/**
	 * Only redraws the list when it has entries. The loop touches nothing.
	 */
	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {
			for (POIEntity entity : cpList) {
			}
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {

		public TextView textContent;

	}

	/**
	 * Only kept for callers to read back. Nothing in this adapter reads it.
	 */
	public void setLocation(location loca) {
		this.mLocation = loca;
	}

	public location getLocation() {
		return this.mLocation;
	}
}
