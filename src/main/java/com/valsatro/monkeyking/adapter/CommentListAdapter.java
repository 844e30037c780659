/*
 * Shows rating scores as rows, each with a title, the score in parentheses and a rating bar set to
 * that score. Scores are appended in order through addItems. A row's position alone picks its
 * title, so the first three scores are shown under the fixed criteria for positions 0 to 2.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private static final String TAG = "CommentListAdapter";
	private Context mContext;
	/**
	 * Scores in display order; the index is what picks each row's title in getView.
	 */
	private ArrayList<Float> cpList;

	public CommentListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		if (cpList == null) {
			cpList = new ArrayList<Float>();
		}
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public Object getItem(int pos) {
		return cpList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Float chapter = cpList.get(pos);
		ViewHolder myHolder = null;
		// Inflates a row and tags it with a new holder only when no recycled row is offered;
		// otherwise the earlier holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_comment_list, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		myHolder.title = (TextView) convertView.findViewById(R.id.title);
		myHolder.score = (TextView) convertView.findViewById(R.id.score);
		myHolder.rb = (RatingBar) convertView.findViewById(R.id.rating);
		if (myHolder.title != null && chapter != null) {
			// Only positions 0, 1 and 2 get a title; a row at position 3 or later keeps whatever
			// text its layout or recycled view already had.
			if (pos == 0) {
				myHolder.title.setText("描述相符");
			}
			if (pos == 1) {
				myHolder.title.setText("准时");
			}
			if (pos == 2) {
				myHolder.title.setText("态度");
			}
		}
		if (myHolder.score != null) {
			// A score of 4.5 shows as "(4.5)", and the rating bar is set to the same 4.5.
			myHolder.score.setText("(" + chapter + ")");
		}
		if (myHolder.rb != null) {
			myHolder.rb.setRating(chapter);
		}
		return convertView;
	}

	/**
	 * Appends, so repeated calls push the list past three rows; null or empty input is ignored and
	 * causes no redraw.
	 */
	public void addItems(List<Float> list) {
		LogUtil.printInfo("","addItems : " + list);
		if (list != null && list.size() != 0) {
			cpList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public List<Float> getData() {
		return cpList;
	}

	/**
	 * selectAll and cancelAll change no scores and only ask for a redraw.
	 */
	public void selectAll() {
		if (cpList != null) {
			this.notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (cpList != null) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties cpList and sends a change notification.
	 */
	public void clear() {
		if (cpList != null) {
			cpList.clear();
			this.notifyDataSetChanged();
		}
	}

	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {

			for (Float c : cpList) {
			}
			this.notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		public TextView title;
		public TextView score;
		public RatingBar rb;
	}
}
