package com.valsatro.monkeyking.newcalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The days a month page of the calendar grids shows: whole weeks from Sunday, six rows. */
public class SpecialCalendar {

	public static final int DAYS_SHOWN = 42;

	/** The page of month (1..12) of year: the days before its 1st back to Sunday, the month, then the next month's. */
	public List<Calendar> getMonthDays(int year, int month) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		List<Calendar> days = new ArrayList<Calendar>();
		for (int i = 0; i < DAYS_SHOWN; i++) {
			days.add((Calendar) day.clone());
			day.add(Calendar.DATE, 1);
		}
		return days;
	}
}
