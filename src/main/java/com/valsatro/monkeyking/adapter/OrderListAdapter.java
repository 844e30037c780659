/*
 * Binds orders to simple list rows that show the car name, the start–end time range and a status
 * label. addItems appends orders and clear removes them, and each is followed by a redraw.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Orders;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Orders> orderList;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder myHolder = null;

	public OrderListAdapter(Context context) {
        this.context = context;
        orderList = new ArrayList<Orders>();
    }
	
	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Same code-to-label mapping as OrderItemAdapter. Codes 8, 9 and unlisted values clear the
	 * text.
	 */
	private void setStatus(TextView statusTv, int status) {
		switch (status) {
		case 0:
			statusTv.setText("已提交");
			break;
		case 1:
			statusTv.setText("已接受");
			break;
		case 2:
			statusTv.setText("已取消");
			break;
		case 3:
			statusTv.setText("已支付车辆押金");
			break;
		case 4:
			statusTv.setText("已支付违章押金");
			break;
		case 5:
			statusTv.setText("用车中");
			break;
		case 6:
			statusTv.setText("已申请结算");
			break;
		case 7:
			statusTv.setText("已确认结算");
			break;
		case 10:
			statusTv.setText("已完成");
			break;
		default:
			statusTv.setText("");
			break;
		}
	}

	/**
	 * Reuses the ViewHolder stored in the row's tag, but looks up its three text views again on
	 * every call. The time range is set only when both times are present: start A and end B give
	 * "A - B". Empty fields leave the previous text in place.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Orders entity = orderList.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_order_item, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		
		myHolder.mCarName = (TextView) convertView.findViewById(R.id.tv_carname);
		
		myHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		myHolder.mCarStaus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
		
		if(!TextUtils.isEmpty(entity.getType())) {
			myHolder.mCarName.setText(entity.getType());
		}
		
		if((!TextUtils.isEmpty(entity.getStart_time())) && (!TextUtils.isEmpty(entity.getEnd_time()))) {
			myHolder.mTime.setText(entity.getStart_time() + " - " + entity.getEnd_time());
		}
		
		int status = entity.getStatus();
		
		setStatus(myHolder.mCarStaus, status);
		
		return convertView; 
	}
	/**
	 * A null or empty list returns early without a redraw.
	 */
	public void addItems(List<Orders> list) {
		if(list == null || list.size() == 0)
			return;
		orderList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Always redraws, even when there was nothing to remove.
	 */
	public void clear() {
		if (orderList != null && orderList.size() > 0) {
			orderList.clear();
		}
		notifyDataSetChanged();
	}
	public class ViewHolder {

		public TextView mCarName;

		public TextView mTime;

		public TextView mCarStaus;

	}
}
