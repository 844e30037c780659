package com.valsatro.monkeyking.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Booking times of the old screens ("yyyy-MM-dd HH:mm"): the earliest pick-up, defaults, and how a
 * time is shown (date, week day).
 */
public class GetTimeUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm";
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Calendar parse(String time) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time));
			return c;
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(c.getTime());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/** time moved up to the next half hour ("10:10" gives "10:30"); as given when it does not parse. */
	public static String getResultTime(String time) {
		Calendar c = parse(time);
		if (c == null) {
			return time;
		}
		int minute = c.get(Calendar.MINUTE);
		if (minute % 30 != 0) {
			c.add(Calendar.MINUTE, 30 - minute % 30);
		}
		return format(c);
	}

	/** The earliest pick-up after time: one hour later, moved up to the half hour. */
	public static String getResultTime2(String time) {
		Calendar c = parse(time);
		if (c == null) {
			return time;
		}
		c.add(Calendar.HOUR_OF_DAY, 1);
		return getResultTime(format(c));
	}

	public static String getStartTime() {
		return getResultTime2(getCurrentTime());
	}

	/** Default return time: two days after start. */
	public static String getEndTime(String start) {
		return addDays(start, 2);
	}

	public static String getAfterOneDayTime(String start) {
		return addDays(start, 1);
	}

	private static String addDays(String time, int days) {
		Calendar c = parse(time);
		if (c == null) {
			return "";
		}
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c);
	}

	/** True when the pick-up is earlier than the return. */
	public static boolean getCompareTakeTime(String take, String end) {
		Calendar a = parse(take);
		Calendar b = parse(end);
		return a != null && b != null && a.before(b);
	}

	/** True when the return is later than the pick-up. */
	public static boolean getCompareReturnTime(String start, String end) {
		return getCompareTakeTime(start, end);
	}

	/** time as "MM-dd HH:mm". */
	public static String getCarTime(String time) {
		Calendar c = parse(time);
		return c == null ? time : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(c.getTime());
	}

	/** Shows time as "MM月dd日 HH:mm" and its week day. */
	public static void setTakeTimeText(TextView timeView, TextView weekView, String time) {
		Calendar c = parse(time);
		if (c == null) {
			return;
		}
		timeView.setText(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(c.getTime()));
		weekView.setText(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
	}

	public static void setTimeText(TextView takeTime, TextView takeWeek, TextView returnTime, TextView returnWeek,
			String start, String end) {
		setTakeTimeText(takeTime, takeWeek, start);
		setTakeTimeText(returnTime, returnWeek, end);
	}
}
