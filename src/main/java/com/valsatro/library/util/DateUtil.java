package com.valsatro.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the new screens. Times travel as "yyyy-MM-dd HH:mm" text (seconds and a bare date are
 * read too); the screens show parts of them.
 */
public class DateUtil {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", DATE_TIME_PATTERN, "yyyy-MM-dd"};

    /** The current moment. */
    public Date getDate() {
        return new Date();
    }

    public static String formatDate(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    /** The text of a time, or null when it is empty or not a time. */
    public static Date parseDate(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    public static Date parseDateTime(String time) {
        return parseDate(time);
    }

    public static Date parseMinuteDate(String time) {
        return parseDate(time);
    }

    /** "MM月dd日" of a time. */
    public static String formatDay(String time) {
        return format(parseDate(time), "MM月dd日");
    }

    /** "HH:mm" of a time. */
    public static String formatTime(String time) {
        return format(parseDate(time), "HH:mm");
    }

    public static String getDateText(String time) {
        return formatDay(time);
    }

    public static String getTimeText(String time) {
        return formatTime(time);
    }

    /** "yyyy.MM.dd" of a time. */
    public static String formatDotDate(String time) {
        return format(parseDate(time), "yyyy.MM.dd");
    }

    /** Where a search starts when none is chosen: tomorrow at 10:00. */
    public static String getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        return format(calendar.getTime(), DATE_TIME_PATTERN);
    }

    public static String addTwoDays(String time) {
        return addDays(time, 2);
    }

    /** The end of a renewal that adds one day to the given end. */
    public static String nextEndTime(String endTime) {
        return addDays(endTime, 1);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the first time lies before the second; false when either is not a time. */
    public static boolean isBefore(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        return a != null && b != null && a.before(b);
    }

    /** Whether the time has passed; a text that is no time counts as passed. */
    public static boolean isExpired(String time) {
        Date date = parseDate(time);
        return date == null || date.before(new Date());
    }

    /** Calendar days from the first date to the second (0 on the same day). */
    public static int daysBetween(Date from, Date to) {
        return (int) ((startOfDay(to).getTime() - startOfDay(from).getTime()) / (24L * 60 * 60 * 1000));
    }

    /** Today as "yyyyMMdd", the folder of the day's uploads. */
    public static String getAliyunDate() {
        return format(new Date(), "yyyyMMdd");
    }

    /** Every day from the first date to the last, both included. */
    public static List<Date> getDateRange(String start, String end) {
        List<Date> dates = new ArrayList<>();
        Date first = parseDate(start);
        Date last = parseDate(end);
        if (first == null || last == null) {
            return dates;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfDay(first));
        Date lastDay = startOfDay(last);
        while (!calendar.getTime().after(lastDay)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getCurrentTime() {
        return format(new Date(), DATE_TIME_PATTERN);
    }

    /** The time put back to its half hour (the date-time picker offers minutes 00 and 30 only). */
    public static String normalizeTime(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        return format(calendar.getTime(), DATE_TIME_PATTERN);
    }

    /** Whether the time lies before now; false when it is not a time. */
    public static boolean isBeforeNow(String time) {
        Date date = parseDate(time);
        return date != null && date.before(new Date());
    }

    /** Whether the second time is at least one hour after the first (the shortest rental). */
    public static boolean compareBigToDurationToOneHour(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        return a != null && b != null && b.getTime() - a.getTime() >= 60L * 60 * 1000;
    }

    /** "MM月dd日" of a time. */
    public static String formatDate(String time) {
        return formatDay(time);
    }

    public static String formatHourMinute(String time) {
        return formatTime(time);
    }

    public static String formatMonthDay(String time) {
        return formatDay(time);
    }

    /** "周一" .. "周日" of a time; "" when it is not a time. */
    public static String getWeekday(String time) {
        return format(parseDate(time), "EEEE").replace("星期", "周");
    }

    /** "HH:mm" of the time half an hour later (the end of the time to pay). */
    public static String addThirtyMinutes(String time) {
        Date date = parseDate(time);
        return date == null ? "" : format(new Date(date.getTime() + 30 * 60 * 1000L), "HH:mm");
    }

    /** The length from start to end as "X天X小时X分" (days and hours left out when zero). */
    public static String formatDuration(String start, String end) {
        Date from = parseDate(start);
        Date to = parseDate(end);
        if (from == null || to == null) {
            return "";
        }
        long minutes = Math.max(0, (to.getTime() - from.getTime()) / 60000);
        StringBuilder text = new StringBuilder();
        if (minutes >= 24 * 60) {
            text.append(minutes / (24 * 60)).append("天");
        }
        if (minutes % (24 * 60) >= 60) {
            text.append(minutes % (24 * 60) / 60).append("小时");
        }
        return text.append(minutes % 60).append("分").toString();
    }

    /** Whole seconds from now until the time; 0 when it has passed or is not a time. */
    public static long secondsUntil(String time) {
        Date date = parseDate(time);
        return date == null ? 0 : Math.max(0, (date.getTime() - System.currentTimeMillis()) / 1000);
    }

    /** What is left until the time as "X分X秒" ("0秒" once it has passed). */
    public static String countDown(String time) {
        long seconds = secondsUntil(time);
        return seconds >= 60 ? seconds / 60 + "分" + seconds % 60 + "秒" : seconds + "秒";
    }

    /** The end of today's offers, "MM月dd日 24:00". */
    public static String getDeadlineText() {
        return format(new Date(), "MM月dd日") + " 24:00";
    }

    private static String addDays(String time, int days) {
        Date date = parseDate(time);
        if (date == null) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), DATE_TIME_PATTERN);
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
