/*
 * Shows a list of coin records in a ListView through the standard BaseAdapter calls. getView fills
 * one row per record: the date part of its time, the formatted amount, and a sentence chosen by
 * the record's numeric type. Records come in through addItems, which appends, and leave through
 * clear; both of these, and the status methods, finish by calling notifyDataSetChanged so the list
 * redraws.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.wkrecords;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WookongcoinAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Created in the constructor and never reassigned, so the null checks in the methods below
	 * always pass.
	 */
	private ArrayList<wkrecords> wkbList;

	public WookongcoinAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		wkbList = new ArrayList<wkrecords>();
	}

	@Override
	public int getCount() {
		return wkbList.size();
	}

	@Override
	public Object getItem(int position) {
		return wkbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null;

		final wkrecords entity = wkbList.get(position);
		// A recycled row keeps its ViewHolder tag, so only a new row needs a new holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wkcoinitem, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		// The three views are looked up again on every call, even when the holder came from a
		// recycled row, so the holder fields always point at this row's views.
		myHolder.type = (TextView) convertView.findViewById(R.id.type);
		myHolder.count = (TextView) convertView.findViewById(R.id.count);
		myHolder.time = (TextView) convertView.findViewById(R.id.time);

		if (entity != null) {

			if (entity.getTime() != null) {
				// Splits on a single space and keeps the first piece, so a time in the form
				// "yyyy-MM-dd HH:mm:ss" shows only its date part; a time with no space is shown
				// whole.
				String[] strs = entity.getTime().split("[ ]");
				myHolder.time.setText(strs[0]);
			} else {
				myHolder.time.setText("");
			}
			// Uses the default pattern for the device locale, which groups thousands and keeps up
			// to three fraction digits; in an English locale 1234.5 is shown as "1,234.5".
			DecimalFormat decimalFormat = new DecimalFormat();
			// format返回的是字符串
			myHolder.count.setText(decimalFormat.format(entity.getAmount()));

			// Types 0 to 9 each build a sentence with the formatted amount in it; types 10 and 11
			// show only a fixed label with no amount.
			switch (entity.getType()) {

			case 0:
				myHolder.type.setText("扣除" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 1:
				myHolder.type.setText("支出" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 2:
				myHolder.type.setText("收入" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 3:
				myHolder.type.setText("转入" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 4:
				myHolder.type.setText("转出" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 5:
				myHolder.type.setText("兑换" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 6:
				myHolder.type.setText("您的朋友注册了，送您" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 7:
				myHolder.type.setText("您的朋友认证了，送您" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 8:
				myHolder.type.setText("您的朋友用车了，送您" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 9:
				myHolder.type.setText("油费返还" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			case 10:
				myHolder.type.setText("冻结");
				break;
			case 11:
				myHolder.type.setText("解冻");
				break;
			// Any type outside 0 to 11 still shows the amount, with a fallback label.
			default:
				myHolder.type.setText("未知" + decimalFormat.format(entity.getAmount()) + "元悟空币。");
				break;
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView count;
		public TextView type;
		public TextView time;
	}

	/**
	 * Appends, so calling it again with the next page grows the list; use clear first to replace
	 * the contents.
	 */
	public void addItems(List<wkrecords> list) {
		wkbList.addAll(list);
		notifyDataSetChanged();
	}

	public List<wkrecords> getData() {
		return wkbList;
	}

	/**
	 * Like cancelAll, only asks the list to redraw; neither method changes the records.
	 */
	public void selectAll() {
		if (wkbList != null) {
			notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (wkbList != null) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Redraws even when the list was already empty, so the view always matches the cleared data.
	 */
	public void clear() {
		if (wkbList != null && wkbList.size() > 0) {
			wkbList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns without redrawing when there are no records.
	 */
	public void resetStatus() {
		if (wkbList == null || wkbList.size() == 0) {
			return;
		}
		notifyDataSetChanged();
	}

}
