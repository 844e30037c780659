/*
 * Shows account records as rows, each with a time, an amount and a type label, all inflated from
 * one row layout. Callers feed records through addItems, which appends them and redraws, and clear
 * empties the list again. getView reads a recycled row's ViewHolder back from the view tag but
 * looks up its three text views again on every call. Within this class the backing list, created
 * once in the constructor, is only ever appended to or cleared.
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

public class AccountListAdapter extends BaseAdapter {

	private static final String TAG = "AccountListAdapter";
	private Context mContext;
	/**
	 * Rows in display order; getItem and getView index it directly, so any position passed in must
	 * be below its size.
	 */
	private ArrayList<records> cpList;

	public AccountListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		cpList = new ArrayList<records>();
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public Object getItem(int pos) {
		return cpList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		records entity = cpList.get(pos);
		ViewHolder myHolder = null;
		// A new row and holder are made only when no recycled view is offered; otherwise the
		// holder stored as the tag on an earlier call is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_accountitem, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		myHolder.time = (TextView) convertView.findViewById(R.id.time);
		myHolder.money = (TextView) convertView.findViewById(R.id.money);
		myHolder.type = (TextView) convertView.findViewById(R.id.type);
		if (entity != null) {
			if (entity.getTime() != null)
				myHolder.time.setText((CharSequence) entity.getTime());
			// Amounts always show two decimals, so an amount of 12.5 becomes "￥12.50".
			DecimalFormat fmt = new DecimalFormat("0.00");
			myHolder.money.setText("￥"+fmt.format(entity.getAmount()));
			// Codes 1 to 5 map to fixed labels; any other code, 0 included, falls to the default
			// label.
			switch (entity.getType()) {
			case 1: // 收入
				myHolder.type.setText("收入");
				break;
			case 2:// 支出
				myHolder.type.setText("支出");
				break;
			case 3:// 充值
				myHolder.type.setText("充值");
				break;
			case 4:// 提现
				myHolder.type.setText("提现");
				break;
			case 5:// 其他
				myHolder.type.setText("其他");
				break;
			default:
				myHolder.type.setText("未知");
				break;
			}
		}
		return convertView;
	}

	/**
	 * Appends rather than replaces, so passing the same list twice shows every record twice; the
	 * list must not be null, because addAll is called on it directly.
	 */
	public void addItems(List<records> list) {
		LogUtil.printInfo("Morgan","addItems : " + list);
		cpList.addAll(list);
		LogUtil.printInfo("Morgan","addItems  cpList : " + cpList);

		this.notifyDataSetChanged();

	}


	/**
	 * Returns the live backing list, so changes made through it reach the screen only after a
	 * later notify, such as selectAll.
	 */
	public List<records> getData() {
		return cpList;
	}

	/**
	 * selectAll, cancelAll and resetStatus change no data and only ask for a redraw; resetStatus
	 * skips even that when the list is empty.
	 */
	public void selectAll() {
		if (cpList != null) {
			this.notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (cpList != null) {
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		if (cpList != null && cpList.size() > 0) {
			cpList.clear();
		}
		// Notifies even when there was nothing to clear, so the view redraws every time.
		this.notifyDataSetChanged();
	}

	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {

			this.notifyDataSetChanged();
		}
	}
	
	public class ViewHolder {
		public TextView time;
		public TextView money;
		public TextView type;
	}

}
