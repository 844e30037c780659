/*
 * Shows each charge in a recycled row: its title, its amount after the yuan sign, and a
 * description line that appears only when the charge has one. setData swaps the list and notifies
 * the view, and getView fills rows on demand from whatever list is current.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.library.bean.CostBean;
import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The other charges of a bill, one row per CostBean: its title, its amount in yuan and, when it has
 * one, its description.
 */
public class CostListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CostBean> costs = new ArrayList<CostBean>();

	public CostListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the rows; a null list empties them.
	 */
	public void setData(List<CostBean> list) {
		// The caller's list itself is kept, not copied, so later changes to it show after
		// notifyDataSetChanged(). The null branch keeps getCount() from failing.
		costs = list == null ? new ArrayList<CostBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return costs.size();
	}

	@Override
	public CostBean getItem(int position) {
		return costs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cost_item, parent, false);
		}
		CostBean cost = costs.get(position);
		((TextView) convertView.findViewById(R.id.tv_drive_cost_name)).setText(cost.getTitle());
		((TextView) convertView.findViewById(R.id.tv_cost)).setText("¥" + cost.getCost());
		TextView describe = (TextView) convertView.findViewById(R.id.tv_describe);
		// Set on every bind, since a recycled row may still carry the previous charge's
		// visibility; a null or empty description hides the line.
		describe.setVisibility(TextUtils.isEmpty(cost.getDescription()) ? View.GONE : View.VISIBLE);
		describe.setText(cost.getDescription());
		return convertView;
	}
}
