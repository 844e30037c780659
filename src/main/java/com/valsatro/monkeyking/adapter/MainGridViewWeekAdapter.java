/*
 * Renders one week of calendar days in a grid, each cell holding the day number and a daily price.
 * Cells are marked as past, today, driving-restriction days or unavailable dates. The no-argument
 * constructor sets mCalendar to midnight of today; both other constructors chain to it and copy
 * the week's "yyyy-MM-dd" strings, and the CarDetailResult one also reads prices, unavailable
 * dates and the restriction code. getView styles a cell in a fixed order: color by past or future,
 * base price, override prices, day label, restriction, unavailable ranges, unavailable single
 * days, then a final past-day reset. Each later step overwrites what earlier steps set.
 */
package com.valsatro.monkeyking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.Other;
import com.valsatro.monkeyking.bean.Prices;
import com.valsatro.monkeyking.newcalendar.LunarCalendar;
import com.valsatro.monkeyking.newcalendar.SpecialCalendar;
import com.valsatro.monkeyking.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MainGridViewWeekAdapter extends BaseAdapter {
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar mCalendar;
	private boolean isLeapyear = false;
	private SpecialCalendar sc = null;
	private LunarCalendar lc = null;
	private Context context;
	private CarDetailResult cdr;
	private Prices prices;
	private List<String> unavailables;
	private List<String> unavailables2;
	private int limit;
	private ArrayList<Other> others;
	private List<String> mWeek = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance of the adapter.
	 */
	private static ArrayList<String> holidays = new ArrayList<String>();

	public MainGridViewWeekAdapter() {
		// Each construction appends the 15 names again to the shared static list.
		initHolidays();
		/** 获取今天时间的字符串 **/
		String todayTime = DateUtil.getCurrentTimeOnlyDay(System.currentTimeMillis());
		// 获得当前日期的引用
		mCalendar = Calendar.getInstance();
		try {
			// Parsing a day-only string yields midnight, which is what lets Calendar.equals match
			// today's cell later. If parsing fails, mCalendar keeps the current instant and no
			// cell ever equals it.
			mCalendar.setTime(sdf.parse(todayTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/** 初始化节日 **/
	private static void initHolidays() {

		holidays.add("元旦");
		holidays.add("情人");
		holidays.add("愚人");
		holidays.add("青年");
		holidays.add("儿童");
		holidays.add("建党");
		holidays.add("建军");
		holidays.add("父亲");
		holidays.add("国庆");
		holidays.add("圣诞");
		holidays.add("端午");
		holidays.add("中秋");
		holidays.add("七夕");
		holidays.add("除夕");
		holidays.add("劳动");
	}

	public MainGridViewWeekAdapter(Context context, List<String> week) {
		this();
		this.context = context;
		sc = new SpecialCalendar();
		lc = new LunarCalendar();
		this.mWeek.clear();
		mWeek.addAll(week);
	}

	/**
	 * cdr must be non-null. When its prices are null, others stays null and no price text is set
	 * in getView.
	 */
	public MainGridViewWeekAdapter(Context context, List<String> week, CarDetailResult cdr) {
		this();
		this.context = context;
		this.cdr = cdr;
		this.prices = cdr.getPrices();
		this.unavailables = cdr.getUnavailables();
		this.unavailables2 = cdr.getUnavailables2();
		this.limit = cdr.getLimit();
		if (prices != null)
			this.others = prices.getOthers();
		sc = new SpecialCalendar();
		lc = new LunarCalendar();
		this.mWeek.clear();
		mWeek.addAll(week);
	}

	@Override
	public int getCount() {
		return mWeek.size();
	}

	@Override
	public String getItem(int position) {
		return mWeek.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// 获得gridview中的每一个item
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
			viewHolder.dayText = (TextView) convertView.findViewById(R.id.day);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {

			// Each entry must be "yyyy-MM-dd". A ParseException here or in any later parse skips
			// the rest of the styling for this cell, but the view is still returned.
			String dateTime = mWeek.get(position);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(dateTime));

			int year = calendar.get(Calendar.YEAR);// 返回年
			int month = calendar.get(Calendar.MONTH) + 1; // 返回月
			int day = calendar.get(Calendar.DAY_OF_MONTH); // 返回 月 中的某一天
			// 计算这天是星期几? (1 ~ 7)
			int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// Calendar.SUNDAY is 1, so Sunday becomes 0 and is moved to 7. Monday through Sunday
			// then run 1 to 7, which is the range limit uses.
			if (w == 0) {
				w = 7;
			}
			
			// 当前时间之前的 都灰显示
			if (calendar.after(mCalendar) || calendar.equals(mCalendar)) {
				viewHolder.dayText.setTextColor(Color.rgb(105, 105, 105));
				viewHolder.money.setTextColor(Color.rgb(184, 184, 184));
				viewHolder.money.setVisibility(View.VISIBLE);

			} else {
				viewHolder.dayText.setTextColor(Color.GRAY);
				viewHolder.money.setTextColor(Color.GRAY);
				// 当前时间之前的时间不需要显示金额
				viewHolder.money.setVisibility(View.INVISIBLE);
			}

			// 设置金额 平日价格为base金额
			if (prices != null && prices.getDay() > 0) {
				viewHolder.money.setText("￥" + prices.getDay());
			}
			// 设置其他时间的 价格
			if (others != null && others.size() > 0) {
				// Each override range is inclusive at both ends, and entries are checked in list
				// order. When two ranges cover the same day, the later entry's price wins.
				for (int i = 0; i < others.size(); i++) {
					Other other = others.get(i);
					String start = other.getStart_time(); // 其他价格起始时间段
					String end = other.getEnd_time(); // 其他价格结束时间段
					Calendar start_calendar = Calendar.getInstance();
					start_calendar.setTime(sdf.parse(start));
					Calendar end_calendar = Calendar.getInstance();
					end_calendar.setTime(sdf.parse(end));

					if (calendar.after(start_calendar) || calendar.equals(start_calendar)) {
						if (calendar.equals(end_calendar) || calendar.before(end_calendar)) {
							viewHolder.money.setText("￥" + other.getDay());
						}
					}
				}
			}
			// 设置当前日期
			viewHolder.dayText.setText(day + "");
			// Clears any background left by a recycled cell before the restriction and unavailable
			// marks are applied.
			viewHolder.dayText.setBackgroundDrawable(null);
			if (calendar.equals(mCalendar)) {// 判断是否当天

				viewHolder.dayText.setText("今天");
			}

			// 设置限行 ，周几限行
			if (limit > 0 && limit < 8) {
				// For example, limit 3 marks every Wednesday, because Calendar.WEDNESDAY is 4 and
				// 4 - 1 = 3.
				if (w == limit) {
					viewHolder.dayText.setBackgroundResource(R.drawable.k);
					viewHolder.dayText.setText("限");
					viewHolder.dayText.setTextColor(Color.rgb(188, 3, 3));
				}
			} else if (limit == 8) {
				// 设置限行，日期双数时限行
				if (day % 2 == 0) {
					viewHolder.dayText.setBackgroundResource(R.drawable.k);
					viewHolder.dayText.setText("限");
					viewHolder.dayText.setTextColor(Color.rgb(188, 3, 3));
				}
			} else if (limit == 9) {
				// 设置限行，日期单数时限行
				if (day % 2 == 1) {
					viewHolder.dayText.setBackgroundResource(R.drawable.k);
					viewHolder.dayText.setText("限");
					viewHolder.dayText.setTextColor(Color.rgb(188, 3, 3));
				}
			}
			// 格式化日期的 字符串
			String curDate = String.format("%04d-%02d-%02d", year, month, day);
			
			// 设置图片
			if (unavailables2 != null && unavailables2.size() > 0) {
				for (int i = 0; i < unavailables2.size(); i++) {

					// Each entry holds a 16-character start "yyyy-MM-dd HH:mm", one separator
					// character, then the end from index 17 on. Only the date before each space is
					// kept. The start and end days get the k background with red text, and days
					// strictly between them get the s background with white text.
					String start = unavailables2.get(i).substring(0, 16).split(" ")[0];
					String end = unavailables2.get(i).substring(17, unavailables2.get(i).length()).split(" ")[0];

					Calendar start_calendar = Calendar.getInstance();
					start_calendar.setTime(sdf.parse(start));

					Calendar end_calendar = Calendar.getInstance();
					end_calendar.setTime(sdf.parse(end));

					if (calendar.equals(start_calendar) ||calendar.equals(end_calendar) ) {
						viewHolder.dayText.setBackgroundResource(R.drawable.k);
						viewHolder.dayText.setTextColor(Color.rgb(188, 3, 3));
					}
                      
					if (calendar.after(start_calendar) && calendar.before(end_calendar) ) {
						viewHolder.dayText.setBackgroundResource(R.drawable.s);
						viewHolder.dayText.setTextColor(Color.WHITE);
					} 
				}
			}
			// 设置图片
			if (unavailables != null && unavailables.size() > 0) {
				// Single unavailable dates use the same s style as the inside of a range, and a
				// match here overrides any range styling set above.
				for (int i = 0; i < unavailables.size(); i++) {
					String date = unavailables.get(i);
					Calendar unavail_calendar = Calendar.getInstance();
					unavail_calendar.setTime(sdf.parse(date));

					if (calendar.equals(unavail_calendar)) {
						viewHolder.dayText.setBackgroundResource(R.drawable.s);
						viewHolder.dayText.setTextColor(Color.WHITE);
					}

				}
			}

			// 对今天之前的时间不可点
			String format_completed = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, 23, 59);
			boolean isCompareBigToCurrent = DateUtil.compareBigToCurrent(format_completed);
			// When the check is true, everything set above is undone: today's label, the
			// restriction mark and the unavailable marks all revert to a plain gray day number
			// with the price hidden.
			if (isCompareBigToCurrent) {
				viewHolder.dayText.setTextColor(Color.GRAY);
				viewHolder.dayText.setBackgroundDrawable(null);
				viewHolder.dayText.setText(day + "");
				viewHolder.money.setTextColor(Color.GRAY);
				viewHolder.money.setVisibility(View.INVISIBLE);
			}

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return convertView;
	}

	/** 每天的class */
	class ViewHolder {

		private TextView dayText;
		private TextView money;
	}

}
