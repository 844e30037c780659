/*
 * Two independent lists drive the rows. setAllSettings gives the row count and labels.
 * setCarSettings gives the row positions to check. Each setter refreshes the list on its own, so
 * they can be called in either order.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every extra setting a car can have, with those of the shown car checked. The car's settings are
 * indexes into the list of all settings. The boxes only show; they take no taps.
 */
public class CarSettingsAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> allSettings = new ArrayList<String>();
	/**
	 * Holds row positions, not ids. A number outside the row range simply matches no row.
	 */
	private List<Integer> carSettings = new ArrayList<Integer>();

	public CarSettingsAdapter(Context context) {
		this.mContext = context;
	}

	public void setAllSettings(List<String> settings) {
		// Null becomes an empty list. A non-null list is kept as given, so changes the caller
		// makes to it show on the next refresh.
		allSettings = settings == null ? new ArrayList<String>() : settings;
		notifyDataSetChanged();
	}

	public void setCarSettings(List<Integer> settings) {
		carSettings = settings == null ? new ArrayList<Integer>() : settings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allSettings.size();
	}

	@Override
	public String getItem(int position) {
		return allSettings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_detail, parent, false);
		}
		((TextView) convertView.findViewById(R.id.content)).setText(allSettings.get(position));
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb);
		// Disabled so the box cannot be toggled.
		checkBox.setEnabled(false);
		// The int position is boxed, so contains matches Integer values. For example, carSettings
		// [0, 2] checks the first and third rows.
		checkBox.setChecked(carSettings.contains(position));
		return convertView;
	}
}
