/*
 * Displays point records one per row, showing each record's status name, its formatted point count
 * and the date part of its time. Records are appended with addItems and dropped with clear. Each
 * of these calls notifyDataSetChanged so the list redraws. selectAll, cancelAll and resetStatus
 * only trigger that redraw.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.JFrecords;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JflistAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<JFrecords> jfList;
	public JflistAdapter(Context mContext){
		this.mContext = mContext;
		jfList = new ArrayList<JFrecords>();
	}

	@Override
	public int getCount() {
		return jfList.size();
	}

	@Override
	public Object getItem(int position) {
		return jfList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null;
		// The entity is read before the view is set up, so a position past the end of jfList
		// throws here.
		JFrecords entity = jfList.get(position);
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wkcoinitem, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		}else{
			myHolder = (ViewHolder) convertView.getTag();
		}
		//文字说明
		myHolder.type = (TextView)convertView.findViewById(R.id.type);
		myHolder.count = (TextView)convertView.findViewById(R.id.count);
		myHolder.time = (TextView)convertView.findViewById(R.id.time);
		
		
		if(entity!=null){
			
			if(entity.getTime()!= null){
				// Splits the time on single spaces and shows only the text before the first one. A
				// "day clock" string shows just "day", and a string with no space is shown whole.
				String[] strs =entity.getTime().split("[ ]");
				myHolder.time.setText(strs[0]);
			}
			// A default DecimalFormat groups digits by locale, so a point value of 12345 shows as
			// "12,345" in a locale that uses commas.
			DecimalFormat decimalFormat = new DecimalFormat(); 
			myHolder.count.setText(decimalFormat.format(entity.getPoint()));
			myHolder.type.setText(entity.getStatus_name());
			
		}
		
		
		return convertView;
	}
	
	
	
	/**
	 * Appends without removing anything, so calling it twice with the same list shows those
	 * records twice. A null list throws from ArrayList.addAll.
	 */
	public void addItems(List<JFrecords> list){
		jfList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list; changes made through it appear only after the next
	 * notifyDataSetChanged.
	 */
	public List<JFrecords> getData() {
		return jfList;
	}


	public void selectAll() {
		if (jfList != null) {

			notifyDataSetChanged();

		}
	}

	public void cancelAll() {
		if (jfList != null) {

			notifyDataSetChanged();
		}
	}
	/**清除所有item*/
	public void clear() {
		// The redraw runs even when the list was already empty.
		if (jfList != null && jfList.size() > 0) {
			jfList.clear();
		}
		notifyDataSetChanged();
	}
	
	public void resetStatus(){
		if(jfList == null || jfList.size() == 0) return;

		notifyDataSetChanged();
	}
	public class ViewHolder {
		public TextView type,count,time;
	}
}
