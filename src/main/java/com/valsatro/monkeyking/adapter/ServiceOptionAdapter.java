/*
 * Lists the choices of one service, each with its name, its price and a checked or unchecked icon.
 * setSelectedPosition moves the check and redraws. The list is taken as given in the constructor
 * and never replaced.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.Insurance;
import com.valsatro.monkeyking.R;

import java.util.List;

/**
 * The options of an optional service with several choices: each row shows the option's name and
 * price, and the selected row a check mark. -1 selects none.
 */
public class ServiceOptionAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null; getCount() then reports 0, so no row is asked for.
	 */
	private List<Insurance> options;
	private int selectedPosition = -1;

	public ServiceOptionAdapter(Context context, List<Insurance> options) {
		this.mContext = context;
		this.options = options;
	}

	/**
	 * Not checked against the list size: an index past the end, like -1, simply checks no row.
	 * With three options, 1 checks the middle row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options == null ? 0 : options.size();
	}

	@Override
	public Insurance getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows reuse the inflated views, and all three fields are rewritten on each
			// bind, so a check mark never lingers.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_service_option, parent, false);
		}
		Insurance option = options.get(position);
		((TextView) convertView.findViewById(R.id.option_name_tv)).setText(option.getName());
		((TextView) convertView.findViewById(R.id.option_price_tv)).setText(option.getPrice());
		((ImageView) convertView.findViewById(R.id.option_selected_iv)).setImageResource(position == selectedPosition
				? R.mipmap.icon_selector_checked : R.mipmap.icon_selector_unchecked);
		return convertView;
	}
}
