/*
 * Feeds a grid with plain strings, one cell per string, shown in a single text view. Strings are
 * appended by addItems and removed all at once by clear, and each call is followed by a notify so
 * the grid redraws. Each cell keeps its holder as its view tag, but the text view is found again
 * on every getView call.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentGridAdapter extends BaseAdapter{
	
	private Context mContext;
	
    private ArrayList<String> cpList = null;
    private static final String TAG = "ChapterAdapter";
	
	public CommentGridAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<String>();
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
		
		String chapter = cpList.get(position);
		ViewHolder myHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_c_grid, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder)convertView.getTag();
		}
		
		myHolder.textContent = (TextView)convertView.findViewById(R.id.content);
		
		// A null string leaves whatever text the recycled cell showed before.
		if(myHolder.textContent != null && chapter != null) {
			myHolder.textContent.setText(chapter);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView textContent;
		
	}
	
	/**
	 * Appends and keeps duplicates; a null or empty list returns without notifying.
	 */
	public void addItems(List<String> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if(list == null || list.size() == 0) {
			return;
		}
		cpList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list, so outside changes show only after a later notify.
	 */
	public List<String> getData() {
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
	
	/**
	 * Notifies even when the list was already empty.
	 */
	public void clear() {
		cpList.clear();
		this.notifyDataSetChanged();
	}
	
	public void resetStatus() {
		if(cpList == null || cpList.size() == 0) {
			return;
		}
		for(String item: cpList) {
		}
		this.notifyDataSetChanged();
	}

}
