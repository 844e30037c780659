/*
 * Shows activity names in a list and colors the one the caller marks as selected. setData replaces
 * the whole list and resetSelected stores the selection, and both trigger a redraw. getView then
 * compares each row's ActivityId with the stored selection to pick the text color.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.ActivityId;

import java.util.ArrayList;

public class ActivitysAdapter extends BaseAdapter {
	private ArrayList<ActivityId> activitys;
	private Context mContext;
	/**
	 * Holds the item of the row most recently bound in getView and is overwritten on each call.
	 */
	private ActivityId mActivityId;
	private ActivityId mSelectedActivityId;

	public ActivitysAdapter(Context context) {
		activitys = new ArrayList<ActivityId>();
		this.mContext = context;
	}

	/**
	 * The argument must not be null. The adapter's own list is cleared first and then receives a
	 * copy of its items.
	 */
	public void setData(ArrayList<ActivityId> activitys) {
		this.activitys.clear();
		this.activitys.addAll(activitys);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activitys.size();
	}

	@Override
	public Object getItem(int position) {
		return activitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mActivityId = activitys.get(position);
		ViewHolder myHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activitys_item, null);
			myHolder = new ViewHolder();
			myHolder.name = (TextView) convertView.findViewById(R.id.activity_name);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		myHolder.name.setText(mActivityId.getName());
		// A null selection, or one whose id is "-1", highlights no row. Otherwise a row matches
		// through ActivityId.equals.
		if(mSelectedActivityId != null 
				&& !mSelectedActivityId.getId().equals("-1")
				&& mSelectedActivityId.equals(mActivityId)){
			myHolder.name.setTextColor(Color.parseColor("#bc0303"));
		} else {
			myHolder.name.setTextColor(Color.parseColor("#282828"));
		}

		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}

	/**
	 * Passing null removes the highlight from every row on the next redraw.
	 */
	public void resetSelected(ActivityId selectedActivityId) {
		this.mSelectedActivityId = selectedActivityId;
		notifyDataSetChanged();
	}
}
