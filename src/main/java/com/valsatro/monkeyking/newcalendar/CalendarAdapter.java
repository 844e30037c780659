/*
 * Builds one month page of the calendar grid as a list adapter. The constructor normalises the
 * shown month, takes the page's days from SpecialCalendar and stores one label string per day
 * using LunarCalendar's text. The days and items lists are filled in the same loop, so a position
 * means the same day in both. getView binds a cell from both lists. When prices were given, the
 * second line comes from price() instead of the lunar text.
 */
package com.valsatro.monkeyking.newcalendar;

import android.content.Context;
import android.content.res.Resources;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month page of the old calendars: the month jumpMonth months (and jumpYear years) after the
 * given day. Each item is "year.month.day.lunar" (month and day unpadded). Days of other months and
 * days before the given day are gray, which the screens read as not selectable. With a car's
 * detail each day shows the car's day price (a period of others overrides the base price), else
 * its lunar day.
 */
public class CalendarAdapter extends BaseAdapter {

	protected final Context context;
	private final int month;
	private final Calendar today = Calendar.getInstance();
	/**
	 * One "y.m.d.lunar" string per entry of days, at the same position; CalendarAdapter2 looks its
	 * marks up by these exact strings.
	 */
	private final List<String> items = new ArrayList<String>();
	private final List<Calendar> days;
	/**
	 * Stays null in the plain constructor, which makes getView show lunar text instead of prices.
	 */
	private Prices prices;

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		this.context = context;
		Calendar shown = Calendar.getInstance();
		// clear() zeroes the time fields, so every date here sits at midnight and the before()
		// checks compare whole days.
		shown.clear();
		// Calendar is lenient, so month overflow rolls into the year: month_c 12 with jumpMonth 1
		// sets month index 12, which becomes January of the next year.
		shown.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		// Read back after normalisation, so it is 1..12 even when jumpMonth pushed the index past
		// 11.
		month = shown.get(Calendar.MONTH) + 1;
		today.clear();
		// Also at midnight, like the grid's days, so the given day itself is not before today and
		// stays selectable.
		today.set(year_c, month_c - 1, day_c);
		days = new SpecialCalendar().getMonthDays(shown.get(Calendar.YEAR), month);
		LunarCalendar lunar = new LunarCalendar();
		for (Calendar day : days) {
			int y = day.get(Calendar.YEAR);
			int m = day.get(Calendar.MONTH) + 1;
			int d = day.get(Calendar.DATE);
			// The lunar text contains no '.', so the part after the last dot is always the lunar
			// text.
			items.add(y + "." + m + "." + d + "." + lunar.getLunarDate(y, m, d, false));
		}
	}

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, CarDetailResult cdr) {
		this(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
		// Assumes cdr is not null; a null getPrices() leaves the page showing lunar text.
		prices = cdr.getPrices();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView dayText = (TextView) convertView.findViewById(R.id.day);
		TextView secondText = (TextView) convertView.findViewById(R.id.money);
		Calendar day = days.get(position);
		String item = items.get(position);
		dayText.setText(String.valueOf(day.get(Calendar.DATE)));
		// With prices, the cell shows the price even on gray days; without them, it shows the tail
		// of the item string after its last '.'.
		secondText.setText(prices != null ? price(day) : item.substring(item.lastIndexOf('.') + 1));
		// A cell is selectable only if it belongs to the shown month and is not earlier than
		// today. Leading and trailing days of neighbouring months stay gray even when they lie in
		// the future.
		boolean selectable = day.get(Calendar.MONTH) + 1 == month && !day.before(today);
		dayText.setTextColor(selectable ? Color.rgb(51, 51, 51) : Color.GRAY);
		secondText.setTextColor(selectable ? Color.rgb(184, 184, 184) : Color.GRAY);
		return convertView;
	}

	private String price(Calendar day) {
		// A base day price of 0 or less gives an empty string, unless a period below covers the
		// day.
		String price = prices.getDay() > 0 ? "￥" + prices.getDay() : "";
		if (prices.getOthers() != null) {
			// Periods are parsed in the default time zone at midnight, the same as the grid's
			// days, so start and end compare as whole days.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (Other other : prices.getOthers()) {
				try {
					Calendar start = Calendar.getInstance();
					start.setTime(sdf.parse(other.getStart_time()));
					Calendar end = Calendar.getInstance();
					end.setTime(sdf.parse(other.getEnd_time()));
					// The bounds are inclusive on both ends. Every matching period overwrites
					// price, so when periods overlap, the last one in the list wins.
					if (!day.before(start) && !day.after(end)) {
						price = "￥" + other.getDay();
					}
				} catch (ParseException e) {
					// A period whose start or end fails to parse is skipped, and the remaining
					// periods are still checked.
					e.printStackTrace();
				}
			}
		}
		return price;
	}
}
