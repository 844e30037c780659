/*
 * Shows a list of text rows for an about-style screen, decorating each row according to a mode
 * fixed at construction. Callers fill the backing list through addItems and empty it with clear,
 * and each change calls notifyDataSetChanged so the list view redraws. getView recycles row views
 * through a ViewHolder stored as the view tag. In mode 2 it also turns the row at position 3 into
 * a version row that shows the stored version name and a second label.
 */
package com.valsatro.monkeyking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends BaseAdapter {
	private static final String TAG = "AboutAdapter";
	private ArrayList<String> cpList;
	private Context mContext;
	/**
	 * Chooses the row decoration in getView. With 1, the right image is hidden on every row. With
	 * 2, the version row is shown and the right image appears on every row but the last. Any other
	 * value leaves those views as inflated.
	 */
	private int mMode = 1;

	public AboutAdapter(Context context, int mode) {
		this.mContext = context;
		this.mMode = mode;
		cpList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public String getItem(int position) {
		return cpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		String entity = cpList.get(position);
		ViewHolder myHolder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_about, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		myHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
		myHolder.rimg = (ImageView) convertView.findViewById(R.id.rimg);
		myHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		myHolder.bottomLine = (ImageView) convertView.findViewById(R.id.bottomLine);
		if (entity != null) {
			if (entity != null) {
				if (entity.equals("客服电话 : 000-0000-000")) {
					// highlight the trailing phone number
					SpannableString sp = new SpannableString(entity);
					// Colors the span from sp.length() - 12 to sp.length(), the last 12
					// characters. For this exact entry those are the digits and dashes after the
					// colon.
					sp.setSpan(
							new ForegroundColorSpan(mContext.getResources()
									.getColor(R.color.color_8)),
							sp.length() - 12, sp.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					myHolder.tv1.setText(sp);
				} else {
					myHolder.tv1.setText(entity);
				}
			}
		}

		if (mMode == 1) {
			myHolder.rimg.setVisibility(View.GONE);
			if (position == cpList.size()-1) {
				myHolder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				myHolder.bottomLine.setVisibility(View.VISIBLE);
			}
		} else if (mMode == 2) {
			// Position 3 is treated as the version row whatever its entry text is. Its tv1 text is
			// replaced by the preference stored under VERSION_NAME_KEY.
			if (entity != null && position == 3) {
				myHolder.tv1.setText("版本 : " + SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY"));
				myHolder.tv2.setText("检查新版本");
				myHolder.tv2.setVisibility(View.VISIBLE);
			} else {
				// A recycled view may come from the version row, so tv2 has to be hidden again
				// here or the extra label would show on other rows.
				myHolder.tv2.setVisibility(View.GONE);
			}
			// For a list of 5 rows, only position 4 hides rimg.
			if (position == cpList.size()-1) {
				myHolder.bottomLine.setVisibility(View.VISIBLE);
				myHolder.rimg.setVisibility(View.GONE);
			} else {
				myHolder.bottomLine.setVisibility(View.VISIBLE);
				myHolder.rimg.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	public void addItems(List<String> list) {
		LogUtil.printInfo("", "addItems : " + list);
		// A null or empty list is ignored and causes no redraw.
		if (list == null || list.size() == 0) {
			return;
		}
		cpList.addAll(list);
		notifyDataSetChanged();
	}

	public List<String> getData() {
		return this.cpList;
	}

	public void selectAll() {
		if (cpList != null) {
			notifyDataSetChanged();
		}
	}

	public void cancelAll() {
		if (cpList != null) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (cpList != null && cpList.size() > 0) {
			cpList.clear();
		}
		// Asks for a redraw even when the list was already empty.
		notifyDataSetChanged();
	}

	public void resetStatus() {
		if (cpList == null || cpList.size() == 0) {
			return;
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView tv1;
		public ImageView rimg;
		public TextView tv2;
		public ImageView bottomLine;
	}

}
