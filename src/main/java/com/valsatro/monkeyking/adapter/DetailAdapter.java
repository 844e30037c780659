/*
 * Shows a list of text labels, keeping each label in cpList and a copy of it in mData as a map
 * under "title", which init() builds and getView reads. In RULE_MODE each row uses the
 * adapter_detail_2 layout with an icon picked by the row's position and label. Every other mode
 * uses adapter_detail with a checkbox, whose visibility comes from the constructor flag and whose
 * checked state comes from the static isSelected map. init() fills that map from
 * PublishCarActivity.basicsData settings. New labels must go through addItems, which appends them,
 * runs init() so mData has an entry at every position, and then redraws.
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

public class DetailAdapter extends BaseAdapter {
	private static final String TAG = "ChapterAdapter";
	public static final int RULE_MODE = 1;
	private Context mContext;
	private List<Map<String, Object>> mData;
	/**
	 * Stays -1 unless the two-argument constructor sets it; only RULE_MODE changes the layout and
	 * row content, and any other value takes the checkbox path.
	 */
	private int mode = -1;
	private boolean isCbShow = false;

	private ArrayList<String> cpList;
	/**
	 * Maps a row index to its checked state. It is static, so every DetailAdapter instance reads
	 * and writes the same map, and clear() on any instance sets it to null for all of them until
	 * init() runs again.
	 */
	public static Map<Integer, Boolean> isSelected;

	public class ViewHolder {
		public TextView textContent;
		public ImageView leftIcon;
		public CheckBox cb;
	}

	public DetailAdapter(Context context) {
		mContext = context;
		if (cpList == null) {
			cpList = new ArrayList<String>();
		}
	}

	public DetailAdapter(Context context, int mode) {
		mContext = context;
		if (cpList == null) {
			cpList = new ArrayList<String>();
		}
		this.mode = mode;
	}

	public DetailAdapter(Context context, boolean parm) {
		mContext = context;
		isCbShow = parm;
		if (cpList == null) {
			cpList = new ArrayList<String>();
		}
	}

	/**
	 * Copies labels from cpList into mData and fills isSelected; addItems calls it after appending
	 * labels, so mData has an entry for every position getView can ask for.
	 */
	public void init() {
		if (mData == null) {
			mData = new ArrayList<Map<String, Object>>();
		}
		int length = cpList.size();
		Map<String, Object> map = null;
		// only append items that are not yet mirrored in mData
		for (int i = mData.size(); i < length; i++) {
			map = new HashMap<String, Object>();
			map.put("title", cpList.get(i));
			mData.add(map);
		}
		if (null == isSelected) {
			isSelected = new HashMap<Integer, Boolean>();

		}
		// Without saved settings the method stops here and adds no entries to isSelected for these
		// rows, so getView then leaves each checkbox's checked state as it was.
		if (PublishCarActivity.basicsData == null
				|| PublishCarActivity.basicsData.getSettings() == null)
			return;
		ArrayList<Integer> list = (ArrayList<Integer>) PublishCarActivity.basicsData
				.getSettings();
		// Settings hold row indexes, and contains(i) boxes i to an Integer, so settings [0, 2]
		// with four rows give {0:true, 1:false, 2:true, 3:false}.
		for (int i = 0; i < mData.size(); i++) {
			if (null != list && list.size() > 0 && list.contains(i)) {
				isSelected.put(i, true);
			} else {
				isSelected.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		// The count follows cpList while getView also reads mData at the same position, so both
		// lists must have the same length, which addItems keeps by calling init().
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
		ViewHolder myHolder;
		String chapter = cpList.get(position);
		// The layout is picked only when a view is inflated; a recycled view keeps its first
		// layout, which matches because mode is fixed for the adapter's lifetime.
		if (convertView == null) {
			if (mode == RULE_MODE) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_detail_2, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_detail, null);
			}
			// The holder is created here, but its view fields are looked up again on every call
			// below, so it only carries them between calls.
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Row 0 picks among three labels, rows 1 to 4 get a fixed icon each, and every row from 5
		// on picks one of six icons by label. A label that matches none leaves the image the
		// recycled view already showed.
		if (mode == RULE_MODE) {
			myHolder.leftIcon = (ImageView) convertView
					.findViewById(R.id.leftIcon);
			if (position == 0) {
				if (chapter.equals("自动挡")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_1);
				} else if (chapter.equals("手动挡")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_1_1);
				} else if (chapter.equals("电动车")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_1_2);
				}
			} else if (1 == position) {
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_2);
			} else if (2 == position) {
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_3);
			} else if (3 == position) {
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_4);
			} else if (4 == position) {
				myHolder.leftIcon.setImageResource(R.drawable.car_desc_5);
			} else if (5 == position) {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			} else if (6 == position) {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			} else if (7 == position) {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			} else if (8 == position) {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			} else if (9 == position) {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			} else if (10 == position) {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			} else {
				if (chapter.equals("GPS导航")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_6);
				} else if (chapter.equals("真皮座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_7);
				} else if (chapter.equals("电热座椅")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_8);
				} else if (chapter.equals("天窗")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_9);
				} else if (chapter.equals("倒车影像")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_10);
				} else if (chapter.equals("DVD播放")) {
					myHolder.leftIcon.setImageResource(R.drawable.car_desc_11);
				}
			}
		} else {
			// Visibility comes from the constructor flag, and the checked state comes from the
			// shared isSelected map.
			myHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			if (isCbShow) {
				myHolder.cb.setVisibility(View.VISIBLE);
			} else {
				myHolder.cb.setVisibility(View.GONE);
			}

			if (myHolder.cb != null) {
				if (isSelected != null) {
					// containsKey guards the unboxing of get(position); a row with no entry keeps
					// the checked state of the recycled view.
					if (isSelected.containsKey(position)) {
						myHolder.cb.setChecked(isSelected.get(position));
					}
				}
			}

			SharedPreferencesUtil.getInstance().getCarStatus();
		}
		myHolder.textContent = (TextView) convertView
				.findViewById(R.id.content);
		if (myHolder.textContent != null && chapter != null) {
			// The text comes from the mData map, so position 3 shows mData.get(3)'s "title", the
			// same label as cpList.get(3) once init() has copied it over.
			String tmpData = mData.get(position).get("title").toString();
			if (!TextUtils.isEmpty(tmpData)) {
				myHolder.textContent.setText(tmpData);
			}
		}
		LogUtil.printInfo("", "addItem : " + mData.get(position).get("title").toString());
		return convertView;
	}

	/**
	 * A null or empty list is ignored. Otherwise the labels are appended, init() copies the new
	 * ones and refreshes the check states, and the list redraws.
	 */
	public void addItems(List<String> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if (list != null && list.size() != 0) {
			cpList.addAll(list);
			init();
			notifyDataSetChanged();
		}
	}

	public List<String> getData() {
		return cpList;
	}

	/**
	 * selectAll and cancelAll change no state; each only redraws the rows from the current
	 * isSelected map.
	 */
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
	 * mData and isSelected become null and are rebuilt by the next init(), while cpList is
	 * replaced by a new empty list so getCount returns 0 at once.
	 */
	public void clear() {
		if (mData != null) {
			mData.clear();
			mData = null;
		}
		if (cpList != null) {
			cpList.clear();
			cpList = new ArrayList<String>();
		}
		if (isSelected != null) {
			isSelected.clear();
			isSelected = null;
		}
	}

	/**
	 * Redraws only when at least one label is present.
	 */
	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {
			for (String chapter : cpList) {
			}
			notifyDataSetChanged();
		}
	}

}
