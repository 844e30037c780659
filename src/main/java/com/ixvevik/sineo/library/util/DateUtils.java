package com.ixvevik.sineo.library.util;

import com.example.calendarlibrary.util.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Use time and overtime of an order as the owner's settlement shows them, from "yyyy-MM-dd HH:mm" times.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The time from start to end, e.g. "2天3小时10分" or "5小时20分"; "" when a time does not parse. */
    public static String getDuration(String start, String end) {
        return DateTimeUtils.formatTimePeriodString(start, end, 2);
    }

    /**
     * How much longer the real use (realStart to realEnd) took than the booked time (start to end); "0分" when not
     * longer, "" when a time does not parse.
     */
    public static String getOvertime(String start, String end, String realStart, String realEnd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long booked = sdf.parse(end).getTime() - sdf.parse(start).getTime();
            long used = sdf.parse(realEnd).getTime() - sdf.parse(realStart).getTime();
            return DateTimeUtils.formatTimePeriod(new Date(0), new Date(Math.max(0, used - booked)), 2);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
