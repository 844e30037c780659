package com.valsatro.monkeyking.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rental times of the old screens: they are "yyyy-MM-dd HH:mm" strings; days are "yyyy-MM-dd".
 */
public class DateUtil {

	private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
	private static final String SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DAY_PATTERN = "yyyy-MM-dd";
	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	/** Week day names, indexed by getWeekDay() - 1. */
	public static final String[] weekName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Date parse(String time) {
		try {
			return new SimpleDateFormat(MINUTE_PATTERN, Locale.CHINA).parse(time);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** True when time second is later than time first; false when either does not parse. */
	public static boolean compareBigToDuration(String first, String second) {
		Date a = parse(first);
		Date b = parse(second);
		return a != null && b != null && b.after(a);
	}

	/** True when second is at least one hour after first. */
	public static boolean compareBigToDurationToOneHour(String first, String second) {
		Date a = parse(first);
		Date b = parse(second);
		return a != null && b != null && b.getTime() - a.getTime() >= HOUR;
	}

	/** True when time lies before now. */
	public static boolean compareBigToCurrent(String time) {
		Date date = parse(time);
		return date != null && date.before(new Date());
	}

	/** True when time is past (an expiry such as "2024-05-01 00:00"). */
	public static boolean isOutTime(String time) {
		return compareBigToCurrent(time);
	}

	/** The span from start to end as days and hours, e.g. "2天3小时"; "" when a time does not parse. */
	public static String calcDuration(String start, String end) {
		Date a = parse(start);
		Date b = parse(end);
		return a == null || b == null ? "" : calcDuration(b.getTime() - a.getTime());
	}

	/** A span in milliseconds as days and hours (a started hour counts whole); "" when not positive. */
	public static String calcDuration(long millis) {
		if (millis <= 0) {
			return "";
		}
		long hours = (millis + HOUR - 1) / HOUR;
		long days = hours / 24;
		hours %= 24;
		return (days > 0 ? days + "天" : "") + (hours > 0 || days == 0 ? hours + "小时" : "");
	}

	/** Every day from begin to end, both included, at midnight. */
	public static List<Date> getDatesBetweenTwoDate(Date begin, Date end) {
		List<Date> dates = new ArrayList<Date>();
		Calendar day = Calendar.getInstance();
		day.setTime(begin);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		while (!day.getTime().after(end)) {
			dates.add(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	public static List<Date> getDatesBetweenTwoDate(String begin, String end) {
		Date a = parse(begin);
		Date b = parse(end);
		return a == null || b == null ? new ArrayList<Date>() : getDatesBetweenTwoDate(a, b);
	}

	/** Days ("yyyy-MM-dd") as dates; entries that do not parse are left out. */
	public static List<Date> transformSelectDates(List<String> days) {
		List<Date> dates = new ArrayList<Date>();
		SimpleDateFormat sdf = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
		for (String day : days) {
			try {
				dates.add(sdf.parse(day));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dates;
	}

	/** The weeks (Sunday to Saturday, as "yyyy-MM-dd") from this week to the end of next month. */
	public static List<List<String>> getTodayToNextMonth() {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, 1);
		last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		List<List<String>> weeks = new ArrayList<List<String>>();
		while (!day.after(last)) {
			List<String> week = new ArrayList<String>();
			for (int i = 0; i < 7; i++) {
				week.add(format(DAY_PATTERN, day.getTime()));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			weeks.add(week);
		}
		return weeks;
	}

	/** time plus twelve months, the latest end of a booking. */
	public static String getHistoryBelow12Month(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, 12);
		return format(MINUTE_PATTERN, c.getTime());
	}

	public static String getCurrentTime(long millis) {
		return format(SECOND_PATTERN, new Date(millis));
	}

	public static String getCurrentTimeOnlyDay(long millis) {
		return format(DAY_PATTERN, new Date(millis));
	}

	/** Start of a GPS history query: one week before millis. */
	public static String getHistoryBeforeOneWeek(long millis) {
		return format(SECOND_PATTERN, new Date(millis - 7 * DAY));
	}

	public static String getHistoryCurrentTime(long millis) {
		return format(SECOND_PATTERN, new Date(millis));
	}

	/** Today's day of the week, 1 (Sunday) to 7 (Saturday). */
	public static int getWeekDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** This month, 1 to 12. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** The days ("yyyy-MM-dd") of this week, Sunday to Saturday. */
	public static List<String> getFromTodayWeekString() {
		return getTodayToNextMonth().get(0);
	}
}
