package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places around a point on the map, each with its name and address; getItem hands back the PoiInfo.
 */
public class PoiInfoListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PoiInfo> places = new ArrayList<PoiInfo>();

	public PoiInfoListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the rows; a null list empties them.
	 */
	public void setData(List<PoiInfo> list) {
		places = list == null ? new ArrayList<PoiInfo>() : list;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list when the screen lets it go.
	 */
	public void release() {
		places = new ArrayList<PoiInfo>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public PoiInfo getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_poi, parent, false);
		}
		PoiInfo place = places.get(position);
		((TextView) convertView.findViewById(R.id.poi)).setText(place.name);
		((TextView) convertView.findViewById(R.id.tv2)).setText(place.address);
		return convertView;
	}
}
