package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City names of one column of the remote-return chooser: level 0 lists the pick-up cities, level 1
 * the return cities of the chosen one. The selected row is highlighted; new data clears the
 * selection.
 */
public class CityListAdapter extends BaseAdapter {

	private Context mContext;
	private int level;
	private List<String> cities = new ArrayList<String>();
	private int selection = -1;

	public CityListAdapter(Context context, int level) {
		this.mContext = context;
		this.level = level;
	}

	public void setData(List<String> cities) {
		this.cities = cities == null ? new ArrayList<String>() : cities;
		selection = -1;
		notifyDataSetChanged();
	}

	public void setSelection(int position) {
		selection = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public String getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_city_list, parent, false);
		}
		TextView name = (TextView) convertView;
		name.setText(cities.get(position));
		boolean selected = position == selection;
		name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_4 : R.color.color_333333));
		// The pick-up column greys its unselected rows, as the return column beside it is white.
		name.setBackgroundColor(ContextCompat.getColor(mContext, selected || level == 1 ? R.color.color_0 : R.color.color_16));
		return convertView;
	}
}
