/*
 * Shows map points of interest from the Baidu map search library, one row per MKPoiInfo with its
 * name and address. Unlike an append-style adapter, addItems replaces the current contents with
 * the new list, while a null or empty list leaves them as they are. The adapter also holds a
 * location value that callers set and read; none of its row-building code reads it.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoosePoiAdapter extends BaseAdapter{
	
	private Context mContext;
	private location mLocation;
	
    private ArrayList<MKPoiInfo> cpList = null;
    private static final String TAG = "ChapterAdapter";
	
	public ChoosePoiAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<MKPoiInfo>();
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
		
		MKPoiInfo entity = cpList.get(position);
		ViewHolder myHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_poi, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder)convertView.getTag();
		}
		
		// Both text views are looked up again on every call, recycled or not, so the holder
		// carries the views but does not save the lookup.
		myHolder.textContent = (TextView)convertView.findViewById(R.id.poi);
		myHolder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
		
		if(myHolder.textContent != null && entity != null) {
			myHolder.textContent.setText(entity.name);
		}
		if(myHolder.tv2 != null) {
			myHolder.tv2.setText(entity.address);
		}
		return convertView;
	}
	
	public class ViewHolder {
		public TextView textContent;
		public TextView tv2;
		
	}
	
	/**
	 * Clears the old entries first, so if A and B are shown, a call with C leaves only C; a null
	 * or empty list returns early and keeps the old entries on screen.
	 */
	public void addItems(List<MKPoiInfo> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if(list == null || list.size() == 0) {
			return;
		}
		if(cpList != null && cpList.size() > 0) {
			cpList.clear();
		}
		cpList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list, so a caller's changes to it reach the screen only after a
	 * later notify.
	 */
	public List<MKPoiInfo> getData() {
		return cpList;
	}
	
	public void selectAll() {
		if(cpList != null) {
			this.notifyDataSetChanged();
		}
	}
	
	public void cancelAll() {
		if(cpList != null) {
			this.notifyDataSetChanged();
		}
	}
	
	public void clear() {
		if(cpList != null && cpList.size() > 0) {
			cpList.clear();
		}
		this.notifyDataSetChanged();
	}
	
	public void resetStatus() {
		if(cpList == null || cpList.size() == 0) {
			return;
		}
		for(MKPoiInfo item: cpList) {
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Stored only for callers to read back through getLocation.
	 */
	public void setLocation(location locat) {
		this.mLocation = locat;
	}
	
	public location getLocation(){
		return mLocation;
	}

}
