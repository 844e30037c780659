/*
 * Fills a grid with one button-style TextView per string in searchCar and highlights one chosen
 * index. SeletedItem stores the index and redraws. getView then paints that cell with white text
 * on the pressed drawable and every other cell with black text on the normal drawable. The array
 * is kept by reference and is never changed here.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

public class SearchCarGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] searchCar;
	ViewHolder myHolder = null;
	/**
	 * Index 0 is selected until SeletedItem is called. A value outside the array's range leaves
	 * every cell unselected.
	 */
	private int seletedItem = 0;

	public SearchCarGridViewAdapter(Context context, String[] searchCar) {
		mContext = context;
		this.searchCar = searchCar;
	}

	@Override
	public int getCount() {
		return searchCar.length;
	}

	@Override
	public Object getItem(int position) {
		return searchCar[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void SeletedItem(int position) {
		this.seletedItem = position;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.button,
					null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		myHolder.btn = (TextView) convertView.findViewById(R.id.btn);
		// This first pass styles cell 0 as pressed and the others as normal, with 6-pixel padding.
		// The selection block below overrides color and background, so only the text and padding
		// set here survive.
		if (searchCar.length > 0) {
			if (0 == position) {
				myHolder.btn.setText(searchCar[0]);
				myHolder.btn.setTextColor(mContext.getResources().getColor(
						R.color.color_white));
				myHolder.btn.setPadding(6, 6, 6, 6);
				myHolder.btn.setBackgroundResource(R.drawable.more_choice_item_pressed1);
			} else {
				myHolder.btn.setText(searchCar[position]);
				myHolder.btn.setTextColor(mContext.getResources().getColor(
						R.color.color_gray_44));
				myHolder.btn.setPadding(6, 6, 6, 6);
				myHolder.btn.setBackgroundResource(R.drawable.more_choice_item_search1);
			}
		}

		// Example: after SeletedItem(2), cell 2 gets white text on the pressed drawable, and cell
		// 0 goes back to black on the normal drawable.
		if (seletedItem == position) {
			myHolder.btn.setTextColor(mContext.getResources().getColor(
					R.color.color_white));
			myHolder.btn.setBackgroundResource(R.drawable.more_choice_item_pressed1);
		} else {
			myHolder.btn.setTextColor(mContext.getResources().getColor(
					R.color.color_black));
			myHolder.btn.setBackgroundResource(R.drawable.more_choice_item_search1);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView btn;

	}

}
