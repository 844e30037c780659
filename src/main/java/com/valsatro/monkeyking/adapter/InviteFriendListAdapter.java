/*
 * Shows a list of Inviter entries, each row with a name, uid and creation time. Rows with no name
 * get a fixed fallback label, and the time is cut to its text before the first space.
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
import com.valsatro.monkeyking.bean.Inviter;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Inviter> InviterList;

	public class ViewHolder {
		public TextView name;
		public TextView uid;
		public TextView create_time;

	}

	public InviteFriendListAdapter(Context context) {
		mContext = context;
		InviterList = new ArrayList<Inviter>();
	}

	@Override
	public int getCount() {
		return InviterList.size();
	}

	@Override
	public Object getItem(int position) {
		return InviterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder;
		Inviter entity = InviterList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.act_friend_item, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// The views are looked up on every call, so the holder only stores them between calls and
		// never saves a lookup.
		myHolder.name = (TextView) convertView.findViewById(R.id.user_name);
		myHolder.uid = (TextView) convertView.findViewById(R.id.user_uid);
		myHolder.create_time = (TextView) convertView.findViewById(R.id.tv_time);
		if (entity != null) {
			if (!TextUtils.isEmpty(entity.getName())) {
				myHolder.name.setText(entity.getName());
			}else{
				// Fallback label for an entry with no name.
				myHolder.name.setText("未认证用户");
			}

			// An empty uid clears the text the recycled view already showed.
			if (!TextUtils.isEmpty(entity.getUid())) {
				String strs = entity.getUid();
				myHolder.uid.setText(strs);
			} else {
				myHolder.uid.setText("");
			}

			// split(" ") keeps the part before the first space, so a date-time string shows only
			// its date part.
			if (!TextUtils.isEmpty(entity.getCreate_time())) {
				String[] strs = entity.getCreate_time().split(" ");
				myHolder.create_time.setText(strs[0]);
			} else {
				// Clearing here stops a recycled view from showing the previous row's time.
				myHolder.create_time.setText("");
			}
		}

		return convertView;
	}

	/**
	 * The entries are appended after the existing ones and the list redraws.
	 */
	public void addItems(List<Inviter> list) {
		InviterList.addAll(list);
		notifyDataSetChanged();
	}

	public List<Inviter> getData() {
		return InviterList;
	}

	public void selectAll() {
		if (InviterList != null) {
			notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (InviterList != null) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Redraws even when the list was already empty, so the view always matches the data.
	 */
	public void clear() {
		if (InviterList != null && InviterList.size() > 0) {
			InviterList.clear();
		}
		notifyDataSetChanged();
	}

	public void resetStatus() {
		if (InviterList != null && InviterList.size() != 0) {
			notifyDataSetChanged();
		}
	}
}
