/*
 * Lays out a price calendar eight cells wide: row 0 is the header, column 0 holds week labels
 * ("第N周"), and columns 1–7 hold Monday to Sunday. Either constructor takes the price periods,
 * spans from the first period's start to the last period's end, and asks DateUtil for the dates
 * between them. From these it computes the cell count and the weekdays of the first and last
 * dates. getView maps each grid position back to a date index, prints the price of the period
 * containing that date, and hides the cells before the first date and after the last one.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.Other;
import com.valsatro.monkeyking.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderDetailPriceAdapter extends BaseAdapter {
	private int   mChildCount;
	private ViewHolder mViewHolder;
	private String[] weekStrArr1 = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private List<Date> dates;
	/**
	 * Weekdays of the first and last dates, 1 for Monday through 7 for Sunday, which are also the
	 * columns those dates fall in.
	 */
	private int startWeek;
	private int endWeek;
	private Context mContext;
	private ArrayList<Other> prices;
	private String mStartTime;
	private String mEndTime;
	private GetOrderDetailResult data;
	private CalcResult calcData;
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

	public OrderDetailPriceAdapter(Context context,CalcResult calcData) {
		this.calcData = calcData;
		this.mContext = context;
		calcCount();
	}

	public OrderDetailPriceAdapter(Context context, GetOrderDetailResult data) {
		this.data = data;
		this.mContext = context;
		sclaCount();
	}

	private void sclaCount() {
		// Without the order's start or end time, no grid is shown.
		if (TextUtils.isEmpty(data.getStart_time()) || TextUtils.isEmpty(data.getEnd_time())) {
			mChildCount = 0;
			return;
		}
		this.prices = data.getPrices();
		// Needs a non-empty price list whose first entry starts earliest and whose last entry ends
		// latest.
		this.mStartTime = data.getPrices().get(0).getStart_time();
		this.mEndTime = data.getPrices().get(data.getPrices().size()-1).getEnd_time();
		try {
			dates = DateUtil.getDatesBetweenTwoDate(sdf1.parse(mStartTime), sdf1.parse(mEndTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dates == null || dates.size() <= 0) {
			mChildCount = 0;
		} else {
			Date mStartDate = dates.get(0);
			Date mEndDate = dates.get(dates.size() - 1);
			Calendar mStartCalendar = Calendar.getInstance();
			mStartCalendar.setTime(mStartDate);
			Calendar mEndCalendar = Calendar.getInstance();
			mEndCalendar.setTime(mEndDate);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting one and moving Sunday to 7
			// gives Monday=1 to Sunday=7.
			endWeek = mEndCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			startWeek = mStartCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (startWeek == 0) {
				startWeek = 7;
			}
			if (endWeek == 0) {
				endWeek = 7;
			}
			// 8 - startWeek is how many dates fit in the first week row. Example: a Wednesday
			// start (3) with 10 dates gives 5 that fit and 5 remaining, so x = 0 + 1 = 1. The
			// remainder of 5 adds one more, making x = 2 week rows, and the count is (2 + 1) * 8 =
			// 24 cells including the header row.
			if (dates.size() > (8 - startWeek)) {
				int x = (dates.size() - (8 - startWeek)) / 7 + 1;
				int y = (dates.size() - (8 - startWeek)) % 7;
				if (y > 0) {
					x += 1;
				}
				mChildCount = (x + 1) * 8;
			} else if (dates.size() <= (8 - startWeek)) {
				// All dates fit in a single week row, so the grid is the header plus one row.
				mChildCount = 16;
			} else {
				mChildCount = 24;
			}
		}
	}

	/**
	 * Same computation as sclaCount but reading a CalcResult, without the empty start/end time
	 * check.
	 */
	private void calcCount(){
		this.prices = calcData.getPrices();
		this.mStartTime = calcData.getPrices().get(0).getStart_time();
		this.mEndTime = calcData.getPrices().get(calcData.getPrices().size()-1).getEnd_time();
		try {
			dates = DateUtil.getDatesBetweenTwoDate(sdf1.parse(mStartTime), sdf1.parse(mEndTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dates == null || dates.size() <= 0) {
			mChildCount = 0;
		} else {
			Date mStartDate = dates.get(0);
			Date mEndDate = dates.get(dates.size() - 1);
			Calendar mStartCalendar = Calendar.getInstance();
			mStartCalendar.setTime(mStartDate);
			Calendar mEndCalendar = Calendar.getInstance();
			mEndCalendar.setTime(mEndDate);
			endWeek = mEndCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			startWeek = mStartCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (startWeek == 0) {
				startWeek = 7;
			}
			if (endWeek == 0) {
				endWeek = 7;
			}
			if (dates.size() > (8 - startWeek)) {
				int x = (dates.size() - (8 - startWeek)) / 7 + 1;
				int y = (dates.size() - (8 - startWeek)) % 7;
				if (y > 0) {
					x += 1;
				}
				mChildCount = (x + 1) * 8;
			} else if (dates.size() <= (8 - startWeek)) {
				mChildCount = 16;
			} else {
				mChildCount = 24;
			}
		}
	}

	@Override
	public int getCount() {
		return mChildCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Visibility is set on every call because a recycled view may still be hidden.
		mViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.order_detail_price_title, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mText = (TextView) convertView.findViewById(R.id.order_detail_price_text);
		
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		/*左上角为空*/
		if(position == 0){
			mViewHolder.mText.setVisibility(View.INVISIBLE);
		}else{
			mViewHolder.mText.setVisibility(View.VISIBLE);
		}
		/* 周一至周日  */
		if (position > 0 && position < 8)
			mViewHolder.mText.setText(weekStrArr1[position - 1]);
		/* ####周  */
		if (position != 0 && position % 8 == 0) {
			mViewHolder.mText.setText("第" + position / 8 + "周");
		}
		// A date cell lies below the header, outside the label column, and not past endWeek in the
		// last row. In the 24-cell example ending on a Friday (5), the limit is 24 - (8 - 5) = 21.
		if (position > 8 && position % 8 != 0 && position <= mChildCount - (8 - endWeek)) {

			Calendar calendar = Calendar.getInstance();
			Date date = null;
			// Cells of the first week row that come before the start weekday stay hidden.
			if (position < startWeek + 8) {
				if (position >= startWeek + 8) {
					date = dates.get(position - ((startWeek + 8)));
				} else {
					mViewHolder.mText.setVisibility(View.INVISIBLE);
				}
			} else {
				if (position >= (startWeek + 8)) {
					// i counts the label columns passed after row 1. With startWeek 3, position 11
					// maps to index 0, and position 17 (the next Monday) maps to 17 - 11 - 1 = 5.
					int i = position / 8 - 1;
					date = dates.get(position - ((startWeek + 8) + i));
				}
			}
			if (date != null) {
				calendar.setTime(date);
			}
			// The text is cleared first so a date with no matching period shows nothing; when
			// periods overlap, the last match in the list wins.
			mViewHolder.mText.setText("");
			try {
				if(prices != null && prices.size() > 0){
					for (Other other : prices) {
						Calendar stratCalendar = Calendar.getInstance();
						Calendar endCalendar = Calendar.getInstance();
						stratCalendar.setTime(sdf1.parse(other.getStart_time()));
						endCalendar.setTime(sdf1.parse(other.getEnd_time()));
						if ((calendar.equals(stratCalendar) || calendar.after(stratCalendar)) && (calendar.equals(endCalendar)|| calendar.before(endCalendar))) {
							mViewHolder.mText.setTextColor(Color.rgb(68, 68, 68));
							mViewHolder.mText.setText("￥"+other.getDay());
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// Cells of the last row that come after the final date are hidden.
		if(position > mChildCount - (8 - endWeek)){
			mViewHolder.mText.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView mText;
	}

}
