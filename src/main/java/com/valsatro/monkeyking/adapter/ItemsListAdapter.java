/*
 * Shows a list of item names, each row with a take check box and a return check box set from two
 * parallel string lists, where the entry "Y" checks the box. The constructor receives the name
 * array and both lists, and getView binds each row at a position to the same index in all three.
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
import com.valsatro.monkeyking.bean.GetOrderDetailResult;

import java.util.ArrayList;
import java.util.List;

public class ItemsListAdapter extends BaseAdapter {

	private Context mContext;
	public static GetOrderDetailResult mGodr = new GetOrderDetailResult(); // 订单类
	private String[] itemList; // 车辆详情下清单列表
	List<String> takeList = new ArrayList<String>();
	List<String> returnList = new ArrayList<String>();

	/**
	 * Keeps the caller's array and lists as given rather than copies. Index i in each one
	 * describes the same row, so takeList and returnList, when non-empty, need at least
	 * itemList.length entries or getView goes out of bounds.
	 */
	public ItemsListAdapter(Context mContext, String[] itemList, List<String> takeList, List<String> returnList) {
		this.mContext = mContext;
		this.itemList = itemList;
		this.takeList = takeList;
		this.returnList = returnList;
	}

	@Override
	public int getCount() {
		return itemList.length;
	}

	@Override
	public Object getItem(int position) {
		return itemList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int seletedItem = 0;

	public void SeletedItem(int position) {
		seletedItem = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null;

		// A view is inflated only when there is no recycled row to reuse, and its holder rides
		// along in the view's tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_itemlist, null);
			myHolder = new ViewHolder();

			convertView.setTag(myHolder);
		} else {

			myHolder = (ViewHolder) convertView.getTag();

		}

		// The child views are looked up again on every bind, so a reused holder saves only the
		// object allocation, not the findViewById calls.
		myHolder.itemName = (TextView) convertView.findViewById(R.id.tv_item);
		myHolder.cb_take = (CheckBox) convertView.findViewById(R.id.cb_take);
		myHolder.cb_return = (CheckBox) convertView.findViewById(R.id.cb_return);

		myHolder.itemName.setText(itemList[position]);
		// A null or empty list skips its box entirely, so a recycled row keeps whatever checked
		// state it last showed.
		if (takeList != null) {
			if (takeList.size() > 0) {

				// Only the exact string "Y" matters; any other value clears the box.
				if (takeList.get(position).equals("Y")) {
					myHolder.cb_take.setChecked(true);
				} else {
					myHolder.cb_take.setChecked(false);
				}
			}
		}

		if (returnList != null) {
			if (returnList.size() > 0) {
				if (returnList.get(position).equals("Y")) {
					myHolder.cb_return.setChecked(true);
				} else {
					myHolder.cb_return.setChecked(false);
				}
			}
		}

		return convertView;
	}

	public class ViewHolder {

		public TextView itemName;
		public CheckBox cb_take;
		public CheckBox cb_return;

	}
}
