package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.HistoryAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses searched before, newest as the caller orders them. getItem hands back the
 * HistoryAddressBean, whose location the screen returns.
 */
public class HistoryAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HistoryAddressBean> histories = new ArrayList<HistoryAddressBean>();

	public HistoryAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Appends a copy of the list; a null list is ignored.
	 */
	public void addItems(List<HistoryAddressBean> list) {
		if (list == null) {
			return;
		}
		histories.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		histories.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public HistoryAddressBean getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_for_search_address, null);
			convertView.findViewById(R.id.name_tv).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.address_tv)).setText(histories.get(position).getAddress());
		return convertView;
	}
}
