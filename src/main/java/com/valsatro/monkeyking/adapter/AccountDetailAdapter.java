/*
 * Lists account records as rows that show a date, an amount with two decimals and a label for the
 * record type. Records are appended through addItems, which redraws the list, and clear empties
 * it. Row views are recycled through a ViewHolder kept in the view tag, and the holder's text
 * views are looked up again each time a row is bound.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.records;
import com.valsatro.monkeyking.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {
	private static final String TAG = "AccountListAdapter";
	private ArrayList<records> cpList;
	private Context mContext;

	public AccountDetailAdapter(Context context) {
		this.mContext = context;
		cpList = new ArrayList<records>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must lie in 0..getCount()-1, or the list lookup throws.
		records entity = cpList.get(position);
		ViewHolder myHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_wkcoinitem, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		myHolder.time = (TextView) convertView.findViewById(R.id.time);
		myHolder.money = (TextView) convertView.findViewById(R.id.count);
		myHolder.type = (TextView) convertView.findViewById(R.id.type);
		if (entity != null) {
			if (entity.getTime() != null) {
				// keep only the date part
				String[] strs = entity.getTime().split("[ ]");
				// A time with no space is shown whole. Otherwise only the text before the first
				// space is shown, so "A B" becomes "A".
				myHolder.time.setText(strs[0]);
			} else {
				// Clears text left over from a recycled row.
				myHolder.time.setText("");
			}
			// The pattern always shows two decimals, so an amount of 12.5 displays as ￥12.50 and 3
			// displays as ￥3.00.
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			myHolder.money.setText("￥"
					+ decimalFormat.format(entity.getAmount()));
			// Type codes 1 to 6 each get their own label. Any other code, including 0, falls
			// through to the default label.
			switch (entity.getType()) {
			case 1:
				myHolder.type.setText("收入");
				break;
			case 2:
				myHolder.type.setText("支出");
				break;
			case 3:
				myHolder.type.setText("充值");
				break;
			case 4:
				myHolder.type.setText("提现");
				break;
			case 5:
				myHolder.type.setText("冻结");
				break;
			case 6:
				myHolder.type.setText("解冻");
				break;

			default:
				myHolder.type.setText("其他");
				break;
			}
		}
		return convertView;
	}

	public void addItems(List<records> list) {
		LogUtil.printInfo("Morgan", "addItems : " + list);
		// The list goes straight to addAll, so it must not be null. An empty list still triggers a
		// redraw.
		cpList.addAll(list);
		LogUtil.printInfo("Morgan", "addItems  cpList : " + cpList);
		notifyDataSetChanged();
	}

	public List<records> getData() {
		return cpList;
	}

	/**
	 * selectAll and cancelAll keep no selection state; they only ask the list to redraw.
	 */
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

	public void resetStatus() {
		if (cpList == null || cpList.size() == 0) {
			return;
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView time;
		public TextView money;
		public TextView type;
	}

}
