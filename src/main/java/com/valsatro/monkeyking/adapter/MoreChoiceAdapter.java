/*
 * Keeps an in-memory list of MoreChoiceItem entries and shows each as a row with a title and four
 * content lines from the adapter_more_choice layout. Items enter only through addItems and leave
 * only through clear, and both end with notifyDataSetChanged so the attached list view redraws.
 * selectAll, cancelAll and resetStatus change no data and only trigger that redraw.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.MoreChoiceItem;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreChoiceAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and getView; it is created empty in the constructor
	 * and never reassigned, so it is never null here.
	 */
	private ArrayList<MoreChoiceItem> cpList;
	private Context mContext;
	private static final String TAG = "ChapterAdapter";


	public MoreChoiceAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<MoreChoiceItem>();
	}

	@Override
	public int getCount() 
	{
		return cpList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return cpList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are row positions, not values tied to a particular item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder mHolder;
		MoreChoiceItem entity = cpList.get(position);

		// A row view is inflated only when no recycled one is passed in, and its holder travels
		// with it as the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_more_choice, null);
			mHolder = new ViewHolder();
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Views are looked up again on every call, so the holder fields always point into the
		// current row view.
		mHolder.title = (TextView)convertView.findViewById(R.id.title);
		mHolder.content1 = (TextView) convertView.findViewById(R.id.content1);
		mHolder.content2 = (TextView) convertView.findViewById(R.id.content2);
		mHolder.content3 = (TextView) convertView.findViewById(R.id.content3);
		mHolder.content4 = (TextView) convertView.findViewById(R.id.content4);
		
		// A null field shows as empty text so a recycled row does not keep the previous item's
		// text; a null entity leaves the row exactly as it was.
		if (entity != null) {
			/* set data to text view */
			if (entity.title != null)
				mHolder.title.setText(entity.title);
			else
				mHolder.title.setText("");
			if (entity.content1 != null)
				mHolder.content1.setText(entity.content1);
			else
				mHolder.content1.setText("");
			if (entity.content2 != null)
				mHolder.content2.setText(entity.content2);
			else
				mHolder.content2.setText("");
			if (entity.content3 != null)
				mHolder.content3.setText(entity.content3);
			else
				mHolder.content3.setText("");
			if (entity.content4 != null)
				mHolder.content4.setText(entity.content4);
			else
				mHolder.content4.setText("");
		}
		return convertView;
	}

	public class ViewHolder 
	{
		public TextView title;
		public TextView content1;
		public TextView content2;
		public TextView content3;
		public TextView content4;
	}
	
	public void addItems(List<MoreChoiceItem> list) 
	{
		LogUtil.printInfo("", "addItems : " + list);
		// A null or empty list returns early, with no redraw.
		if (list == null || list.size() == 0)
			return;
		cpList.addAll(list);
		MoreChoiceAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so changes made through it do not call
	 * notifyDataSetChanged.
	 */
	public List<MoreChoiceItem> getData() {
		return cpList;
	}
	
	public void selectAll()
	{
		if (cpList == null)
			return ;
		this.notifyDataSetChanged();
	}

	public void cancelAll()
	{
		if (cpList == null)
			return ;
		this.notifyDataSetChanged();
	}
	
	
	public void clear() 
	{
		// The redraw happens even when the list was already empty.
		if (cpList != null && cpList.size() > 0)
			cpList.clear();
		this.notifyDataSetChanged();
	}

	public void resetStatus() 
	{
		if (cpList == null || cpList.size() == 0)
			return;
		this.notifyDataSetChanged();
	}

}
