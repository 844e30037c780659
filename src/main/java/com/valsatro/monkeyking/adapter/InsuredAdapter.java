/*
 * ListView adapter that shows each insured person's name and ID number, with a delete area on
 * every row. Rows are reused through an InsuredViewHolder kept in each view's tag. A tap on the
 * delete area only reports the row's position to the OnInsuredItemClickListener; removing the
 * entry is left to the listener. setData swaps in a new list and refreshes.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.library.bean.InsuredBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class InsuredAdapter extends BaseAdapter {

	private Context context;
	private List<InsuredBean> insureds = null;
	private OnInsuredItemClickListener itemClickListener;

	public InsuredAdapter(Context context, List<InsuredBean> insureds) {
		super();
		this.context = context;
		this.insureds = insureds;
	}


	public  void setData(List<InsuredBean> insureds) {
		this.insureds = insureds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return insureds.size();
	}

	@Override
	public Object getItem(int position) {
		return insureds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an id points to a different person once an earlier
		// entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InsuredViewHolder holder = null;
		// A new row is inflated and its views looked up only when there is no recycled view;
		// otherwise the holder stored in the tag saves the lookups.
		if (convertView == null) {
			holder = new InsuredViewHolder();
			convertView = View.inflate(context, R.layout.add_person_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.add_person_item_name_tv);
			holder.codeView = (TextView) convertView.findViewById(R.id.add_person_item_code_tv);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.add_person_item_delete_ll);
			convertView.setTag(holder);
		} else {
			holder = (InsuredViewHolder) convertView.getTag();
		}

		holder.nameView.setText(insureds.get(position).getName());
		holder.codeView.setText(insureds.get(position).getIdcard_no());


		// A fresh listener is attached on every bind, so a recycled row reports its current
		// position rather than the one it had before.
		holder.deleteLayout.setOnClickListener(new MyClickListener(position));

		return convertView;
	}

	// 删除按钮的监听接口
	public interface OnInsuredItemClickListener {
		public void onDeleteClick(int i);
	}

	public void setOnMyItemClickListener(OnInsuredItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;

	}
	
	class InsuredViewHolder {
		TextView nameView;
		TextView codeView;
		LinearLayout deleteLayout;
	}

	@NBSInstrumented
	class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (itemClickListener != null) {
				itemClickListener.onDeleteClick(position);
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

	}

}
