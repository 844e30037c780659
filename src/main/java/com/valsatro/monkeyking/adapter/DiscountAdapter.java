/*
 * Shows a list of Coupons as cards with amount, date range, name and description. The value passed
 * to setStatus sets the base style: 0 gives the normal background with an orange amount, other
 * values turn it gray, and 3 restores orange and marks the row chosen through changeSelected.
 * After that, the start and expiry dates can override the card to gray, and the expired marker is
 * hidden whenever the status is 1.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Coupons;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.LogUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends BaseAdapter {
	private static final String TAG = "ChapterAdapter";
	private Context mContext;
	private boolean isSelect = false;
	/**
	 * Set only through setStatus; getView compares it with 0, 1 and 3.
	 */
	private int chooseStatus = 0;
	/**
	 * Position of the row chosen through changeSelected; -1 matches no row, and clear() restores
	 * that value.
	 */
	private int selectedId = -1;

	private ArrayList<Coupons> cpList;

	public class ViewHolder {
		public TextView money;
		public ImageView outTime;
		public TextView time;
		public LinearLayout bg;
		public ImageView imageicon;
		public TextView description;
		public TextView name;
	}

	public DiscountAdapter(Context context) {
		mContext = context;
		cpList = new ArrayList<Coupons>();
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
		ViewHolder myHolder;
		Coupons di = cpList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_discount, null);
			myHolder = new ViewHolder();
			myHolder.money = (TextView) convertView.findViewById(R.id.money);
			myHolder.outTime = (ImageView) convertView
					.findViewById(R.id.outTime);
			myHolder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
			myHolder.imageicon = (ImageView) convertView
					.findViewById(R.id.image);
			myHolder.description = (TextView) convertView
					.findViewById(R.id.miaoshu);
			myHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		// The base style is applied first because the date checks below can override the
		// background and color set here.
		if (chooseStatus == 0) {
			myHolder.bg.setBackgroundResource(R.drawable.coupon_bg);
			if (null != myHolder.money) {
				myHolder.money.setTextColor(mContext.getResources().getColor(
						R.color.orange));
			}

		} else {

			myHolder.bg.setBackgroundResource(R.drawable.coupon_bg_1);
			if (null != myHolder.money) {
				myHolder.money.setTextColor(mContext.getResources().getColor(
						R.color.color_gray_44));
			}

		}

		// With status 3 only the row at selectedId can show coupon_choose, and only while isSelect
		// is false; every other row gets the normal background.
		if (chooseStatus == 3) {

			if (selectedId == position) {
				if (isSelect) {
					myHolder.bg.setBackgroundResource(R.drawable.coupon_bg);
				} else {
					myHolder.bg.setBackgroundResource(R.drawable.coupon_choose);
				}
			} else {
				myHolder.bg.setBackgroundResource(R.drawable.coupon_bg);
			}
			if (null != myHolder.money) {
				myHolder.money.setTextColor(mContext.getResources().getColor(
						R.color.orange));
			}

		}

		// The pattern "0" prints no decimals and uses DecimalFormat's default half-even rounding,
		// so 20.0 shows as 20.
		DecimalFormat decimalFormat = new DecimalFormat("0");
		if (myHolder.money != null && di != null) {
			myHolder.money.setText("￥"
					+ decimalFormat.format(di.getAmount()));
		}
		myHolder.time = (TextView) convertView.findViewById(R.id.time);
		if (myHolder.time != null && di != null && di.getExpdate() != null
				&& di.getStart_date() != null) {
			String start = di.getStart_date();
			String end = di.getExpdate();
			SimpleDateFormat fullDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long fullStart = 0;
			try {
				// If parsing fails, fullStart stays 0, so the start-in-future check below is false
				// and the card keeps its base style.
				fullStart = fullDate.parse(start).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (fullStart > System.currentTimeMillis()) {
				myHolder.bg.setBackgroundResource(R.drawable.coupon_bg_1);
				if (null != myHolder.money) {
					myHolder.money
							.setTextColor(mContext.getResources().getColor(
									R.color.color_gray_44));
				}
			}

			// The string passed to DateUtil.isOutTime is expdate with " 00:00" appended.
			if (DateUtil.isOutTime(di.getExpdate() + " 00:00")
					&& chooseStatus != 1) {
				myHolder.outTime.setVisibility(View.VISIBLE);
				myHolder.bg.setBackgroundResource(R.drawable.coupon_bg_1);

				if (null != myHolder.money) {

					myHolder.money
							.setTextColor(mContext.getResources().getColor(
									R.color.color_gray_44));
				}

			} else {
				myHolder.outTime.setVisibility(View.GONE);

			}

			// Everything from the first space on is dropped, so a date-time value shows only its
			// date part.
			int i = end.indexOf(" ");
			if (i != -1) {
				end = end.substring(0, i);
			}
			int j = start.indexOf(" ");
			if (j != -1) {
				start = start.substring(0, j);
			}
			myHolder.time.setText(start + "至" + end);
		} else {
			// Reached when the time view, the coupon or either date is null. The range is then
			// shown as starting now, and a missing expdate shows an empty end.
			String endTime = di.getExpdate() != null ? di.getExpdate() : "";
			int i = endTime.indexOf(" ");
			if (i != -1) {
				endTime = endTime.substring(0, i);
			}
			myHolder.time.setText("现在" + " 至" + endTime);
			if (di.getExpdate() != null && DateUtil.isOutTime(di.getExpdate() + " 00:00")
					&& chooseStatus != 1) {
				myHolder.outTime.setVisibility(View.VISIBLE);

				myHolder.bg.setBackgroundResource(R.drawable.coupon_bg_1);
				if (null != myHolder.money) {

					myHolder.money
							.setTextColor(mContext.getResources().getColor(
									R.color.color_gray_44));
				}

			} else {
				myHolder.outTime.setVisibility(View.GONE);

			}

		}

		// Fallback name when the coupon has none.
		if (!TextUtils.isEmpty(di.getName())) {
			myHolder.name.setText(di.getName());
		} else {
			myHolder.name.setText("代金券");
		}

		if (!TextUtils.isEmpty(di.getDescription())) {
			myHolder.description.setText(di.getDescription());
		} else {
			myHolder.description.setText("仅抵用租金，不与套餐等其他优惠券同时使用");
		}
		return convertView;
	}

	public void addItems(List<Coupons> list) {
		LogUtil.printInfo("", "addItems : " + list);
		if (list != null && list.size() != 0) {
			cpList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * A single coupon goes to the head of the list, index 0, so it shows first.
	 */
	public void addItems(Coupons coupons) {
		LogUtil.printInfo("", "coupons : " + coupons);
		if (coupons != null) {
			cpList.add(0, coupons);
			notifyDataSetChanged();
		}
	}

	public List<Coupons> getData() {
		return cpList;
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
		cpList.clear();
		selectedId = -1;
		notifyDataSetChanged();
	}

	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {
			notifyDataSetChanged();
		}
	}

	public void setStatus(int curStatus) {
		this.chooseStatus = curStatus;
	}

	/**
	 * Choosing a new position shows it as chosen, with isSelect false. Choosing the same position
	 * again flips isSelect, so three taps on row 2 go chosen, normal, chosen.
	 */
	public void changeSelected(int positon) {
		if (positon != selectedId) {
			selectedId = positon;
			isSelect = false;
		} else {
			isSelect = !isSelect;
		}
		notifyDataSetChanged();
	}
}
