/*
 * Lists car description entries in one of two layouts. In RULE_MODE each row gets an icon picked
 * from its position and text. Otherwise each row can show a checkbox whose state comes from a
 * shared selection map. addItems appends strings to cpList, and init mirrors each new string into
 * a map under "title" in mData and rebuilds the selection map from the settings in
 * PublishCarActivity.basicsData. getView reads the row text from mData, so mData needs an entry
 * for every position in cpList; addItems keeps the two aligned by calling init before the redraw.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.PublishCarActivity;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarInfoAdapter extends BaseAdapter {
	private static final String TAG = "ChapterAdapter";
	/**
	 * Raw entry strings; getCount and getItem read this list.
	 */
	private ArrayList<String> cpList;
	/**
	 * Holds one map per cpList entry at the same index, with the string under "title". getView
	 * takes the displayed text from here.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Static, so every instance reads and writes the same map. Keys are row positions and values
	 * are their checked state.
	 */
	public static Map<Integer, Boolean> isSelected;
	/**
	 * Stays -1 unless set by the second constructor. A value of 1 (RULE_MODE) selects the icon
	 * layout; any other value selects the checkbox layout.
	 */
	private int mode = -1;
	/**
	 * Set only by the third constructor. It decides whether the checkbox is visible in the
	 * checkbox layout.
	 */
	private boolean isCbShow = false;
	private Context mContext;
	
	public static final int RULE_MODE = 1;

	public CarInfoAdapter(Context context) {
		this.mContext = context;
		if (cpList == null) {
			cpList = new ArrayList<String>();
		}
	}

	public CarInfoAdapter(Context context, int mode) {
		this.mContext = context;
		if (cpList == null) {
			cpList = new ArrayList<String>();
		}
		this.mode = mode;
	}

	public CarInfoAdapter(Context context, boolean isCbShow) {
		this.mContext = context;
		this.isCbShow = isCbShow;
		if (cpList == null) {
			cpList = new ArrayList<String>();
		}
	}

	/**
	 * Called by addItems after new strings are appended. It extends mData and rewrites isSelected
	 * for every index it holds.
	 */
	public void init() {
		if (mData == null) {
			mData = new ArrayList<Map<String, Object>>();
		}
		// The loop starts at the current mData size, so only strings added since the last call get
		// a map. With 3 maps and 5 strings, indexes 3 and 4 are added.
		for (int i = mData.size(); i < cpList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", cpList.get(i));
			mData.add(map);
		}
		if (isSelected == null) {
			isSelected = new HashMap<Integer, Boolean>();
		}
		// Without basicsData or its settings, isSelected keeps whatever it held before and no
		// index is marked.
		if (PublishCarActivity.basicsData == null
				|| PublishCarActivity.basicsData.getSettings() == null) {
			return;
		}
		// mark the items whose index is among the car's saved settings
		ArrayList<Integer> sets = (ArrayList<Integer>) PublishCarActivity.basicsData.getSettings();
		// Every index in mData gets an entry. With settings [0, 2] and four entries, the map
		// becomes 0 true, 1 false, 2 true, 3 false. An empty settings list marks every index
		// false.
		for (int i = 0; i < mData.size(); i++) {
			if (sets != null && sets.size() > 0) {
				if (sets.contains(i)) {
					isSelected.put(i, true);
				} else {
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}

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
			// The literal 1 here equals RULE_MODE below, so the inflated layout matches the branch
			// that binds it.
			if(mode == 1){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_car_info, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_detail, null);	
			}
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Position 0 picks an icon by the gear-type text, and positions 1 to 4 each use one fixed
		// icon. Position 5 and later pick an icon by the feature name. A name that matches none of
		// the checks sets no image.
		if(mode == RULE_MODE){
			myHolder.leftIcon = (ImageView) convertView.findViewById(R.id.leftIcon);
			if(position == 0){
				if(chapter.equals("自动挡")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_1);
				}else if(chapter.equals("手动挡")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_1_1);
				}else if(chapter.equals("电动车")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_1_2);
				}
			}else if(1 == position){
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_2);
			}else if(2 == position){
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_3);
			}else if(3 == position){
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_4);
			}else if(4 == position){
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_5);
			}else if(5 == position){
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}else if(6 == position){
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}else if(7 == position){
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}else if(8 == position){
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}else if(9 == position){
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}else if(10 == position){
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}else{
				if(chapter.equals("GPS导航")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);	
				}else if(chapter.equals("真皮座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				}else if(chapter.equals("电热座椅")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				}else if(chapter.equals("天窗")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				}else if(chapter.equals("倒车影像")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				}else if(chapter.equals("DVD播放")){
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}
		}else{
			// The checkbox is bound only in the non-rule layout, which is the layout where R.id.cb
			// is looked up.
			myHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			if (isCbShow) {
				myHolder.cb.setVisibility(View.VISIBLE);
			} else {
				myHolder.cb.setVisibility(View.GONE);
			}
			// The checked state comes from isSelected when it has this position. Otherwise the
			// checkbox is unchecked.
			if (myHolder.cb != null && isSelected != null
					&& isSelected.containsKey(position)) {
				// The key check above makes sure an entry exists for this position. init only ever
				// stores true or false, so the unboxed value is set directly.
				myHolder.cb.setChecked(isSelected.get(position));
			} else if (myHolder.cb != null) {
				myHolder.cb.setChecked(false);
			}
			SharedPreferencesUtil.getInstance().getCarStatus();	
		}

		// This text view is looked up in both layouts. If a layout lacks R.id.content, the text
		// step is skipped.
		myHolder.textContent = (TextView) convertView.findViewById(R.id.content);
		if (myHolder.textContent != null && chapter != null) {
			// The shown text comes from mData rather than from chapter, so mData needs an entry at
			// this position. An empty title leaves the old text of a recycled row in place.
			String tmpData = mData.get(position).get("title").toString();
			if (!TextUtils.isEmpty(tmpData)) {
				myHolder.textContent.setText(tmpData);
			}
		}
		// This log also reads mData at this position, so it needs that entry even when there is no
		// text view.
		LogUtil.printInfo("", "addItem : "
				+ mData.get(position).get("title").toString());
		return convertView;
	}

	public void addItems(List<String> list) {
		LogUtil.printInfo("", "addItems : " + list);
		// Null or empty input returns before init, so mData and isSelected stay as they were.
		if (list == null || list.size() == 0) {
			return;
		}
		cpList.addAll(list);
		// init has to run before notifyDataSetChanged so that mData already holds the new rows
		// when getView reads them.
		init();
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

	/**
	 * Sets cpList, mData and isSelected to null without asking for a redraw. Because isSelected is
	 * static, every other instance loses its selection map too.
	 */
	public void clear() {
		if (mData != null) {
			mData.clear();
			mData = null;
		}
		if (cpList != null) {
			cpList.clear();
			cpList = null;
		}
		if (isSelected != null) {
			isSelected.clear();
			isSelected = null;
		}
	}

	/**
	 * Returns early when the list is empty; otherwise it only asks for a redraw.
	 */
	public void resetStatus() {
		if (cpList == null || cpList.size() == 0) {
			return;
		}
		for (String entity : cpList) {
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView textContent;
		public CheckBox cb;
		public ImageView leftIcon;
	}

}
