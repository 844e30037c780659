/*
 * Computes the hour and minute windows offered when picking a start or end time, the next bookable
 * time and duration labels, and builds the month lists that LibMonthAdapter and LibDateAdapter
 * display. The time methods read the device clock through Calendar and fill HourMinuteRangeBean
 * objects; getStartHourMinuteRange and getEndDayHourRange split into same-day and other-day cases
 * around a late-evening cutoff and share small handlers. buildMonths moves one Calendar forward a
 * month at a time and hands it to buildMonth, which lays out blank cells for the weekday offset
 * followed by one DateCell per day. The format methods make a new SimpleDateFormat on every call,
 * using the default locale and time zone.
 */
package com.example.calendarlibrary.util;

import com.example.calendarlibrary.bean.DateCell;
import com.example.calendarlibrary.bean.HourMinuteRangeBean;
import com.example.calendarlibrary.bean.MonthItem;
import com.valsatro.library.util.DateUtil;
import com.valsatro.library.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeUtils {

    /**
     * 根据日期计算设置选择的时间，开始日期可选的时间区间
     *
     * @param startDate 开始日期
     * @return 时间区间构造类
     */
    public static HourMinuteRangeBean getStartHourMinuteRange(Date startDate) {
        // Holds the current time, not startDate; startDate is only used to test whether it falls
        // on today.
        Calendar calendar = Calendar.getInstance();

        HourMinuteRangeBean hourMinuteRangeBean = new HourMinuteRangeBean();
        boolean sameDay = DateUtil.isToday(startDate);
        if (sameDay) {
            // Seconds and milliseconds are cleared, so the test is against 23:30:00 today,
            // inclusive.
            Calendar compare = Calendar.getInstance();
            compare.set(Calendar.HOUR_OF_DAY, 23);
            compare.set(Calendar.MINUTE, 30);
            compare.set(Calendar.SECOND, 0);
            compare.set(Calendar.MILLISECOND, 0);

            if (!calendar.before(compare)) {
                //晚于23:30
                hourMinuteRangeBean = handleSameDayAfter23();
            } else {
                // Half an hour ahead, rounded down to the half hour: 14:47 gives 15:17 and then
                // 15:00, and 23:10 gives 23:40 and then 23:30, the latest start this branch can
                // produce.
                calendar.add(Calendar.MINUTE, 30);
                int sHour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int sMinute = minute < 30 ? 0 : 30;
                hourMinuteRangeBean.setStartHour(sHour);
                hourMinuteRangeBean.setStartMinute(sMinute);
                hourMinuteRangeBean.setEndHour(23);
                hourMinuteRangeBean.setSelectedHour(sHour);
                hourMinuteRangeBean.setSelectedMinute(sMinute);
            }

        } else {
            // Any other day offers the whole day, from 00:00 up to hour 23, with 10:00
            // preselected.
            hourMinuteRangeBean.setStartHour(0);
            hourMinuteRangeBean.setStartMinute(0);
            hourMinuteRangeBean.setEndHour(23);
            hourMinuteRangeBean.setSelectedHour(10);
            hourMinuteRangeBean.setSelectedMinute(0);
        }
        // Logs the calendar, which may have been moved half an hour ahead, not startDate.
        LogUtil.logIfNotDebug("startHourMinute =" + calendar.toString());
        return hourMinuteRangeBean;

    }

    /**
     * 将日历后推一小时，按半小时取整后设置为起始及选中时间
     */
    private static void fillRangeFromNextHour(Calendar startC, HourMinuteRangeBean hourMinuteRangeBean) {
        // Changes the caller's Calendar. Callers pass start hours below 23, so adding an hour
        // stays on the same day: 14:47 becomes 15:47 and then 15:30, and 22:50 becomes 23:50 and
        // then 23:30.
        startC.add(Calendar.HOUR_OF_DAY, 1);
        int sHour = startC.get(Calendar.HOUR_OF_DAY);
        int minute = startC.get(Calendar.MINUTE);
        int sMinute = minute < 30 ? 0 : 30;
        hourMinuteRangeBean.setStartHour(sHour);
        hourMinuteRangeBean.setStartMinute(sMinute);
        hourMinuteRangeBean.setEndHour(23);
        hourMinuteRangeBean.setSelectedHour(sHour);
        hourMinuteRangeBean.setSelectedMinute(sMinute);
    }


    /**
     * 根据开始时间及结束时间，计算选择结束时间时，可选区间
     *
     * @param startT 开始时间
     * @param endT   结束时间
     * @return 时间区间构造类
     */

    public static HourMinuteRangeBean getEndDayHourRange(Date startT, Date endT) {
        LogUtil.logIfNotDebug("getEndDayHour, startTime =" + startT +"endTIme = " +endT);
        // getHours reads the hour in the default time zone; any start from 23:00 on counts as
        // late.
        boolean exceed23 = startT.getHours() >= 23;
        LogUtil.logIfNotDebug("getEndDayHour 2, startTime =" + startT +"endTIme = " +endT);
        HourMinuteRangeBean hourMinuteRangeBean;
        // Four cases: same day or not, crossed with whether the start is at or after 23:00. Only
        // the same-day early case and the other-day late case look at startT's time.
        boolean sameDay = DateUtil.isSameDay(startT, endT);
        if (sameDay) {

            if (exceed23) {
                hourMinuteRangeBean = handleSameDayAfter23();
            } else {
                hourMinuteRangeBean = handleSameDayBefore23(startT, endT);
            }
        } else {
            if (exceed23) {
                hourMinuteRangeBean = handleDiffDayAfter23(startT, endT);
            } else {
                hourMinuteRangeBean = handleDiffDayBefore23();
            }
        }


        LogUtil.logIfNotDebug("hourMinuteRangeBean =" + hourMinuteRangeBean.toString());
        return hourMinuteRangeBean;

    }


    /**
     * End on a later day with an early start: the whole day is offered with 10:00 preselected, as
     * for a non-today start in getStartHourMinuteRange.
     */
    private static HourMinuteRangeBean handleDiffDayBefore23() {
        HourMinuteRangeBean hourMinuteRangeBean;
        LogUtil.logIfNotDebug("handleDiffDayBefore23 ****");
        hourMinuteRangeBean = new HourMinuteRangeBean();
        hourMinuteRangeBean.setStartHour(0);
        hourMinuteRangeBean.setStartMinute(0);
        hourMinuteRangeBean.setEndHour(23);
        hourMinuteRangeBean.setSelectedHour(10);
        hourMinuteRangeBean.setSelectedMinute(0);
        return hourMinuteRangeBean;
    }


    /**
     * One hour is added without rounding, so a start at 23:20 gives 00:20, and the end day's
     * window opens at 00:20 while 10:00 stays preselected.
     */
    private static HourMinuteRangeBean handleDiffDayAfter23(Date startTime, Date endT) {
        LogUtil.logIfNotDebug("handleDiffDayAfter23");
        Calendar startC = Calendar.getInstance();
        HourMinuteRangeBean hourMinuteRangeBean = new HourMinuteRangeBean();
        startC.setTime(startTime);
        startC.add(Calendar.HOUR_OF_DAY, 1);
        int sHour = startC.get(Calendar.HOUR_OF_DAY);
        int sMinute = startC.get(Calendar.MINUTE);
        hourMinuteRangeBean.setStartHour(sHour);
        hourMinuteRangeBean.setEndHour(23);
        hourMinuteRangeBean.setStartMinute(sMinute);
        hourMinuteRangeBean.setSelectedHour(10);
        hourMinuteRangeBean.setSelectedMinute(0);
        return hourMinuteRangeBean;

    }

    /**
     * Through fillRangeFromNextHour, the earliest end is one hour after the start, rounded down to
     * the half hour.
     */
    private static HourMinuteRangeBean handleSameDayBefore23(Date startT, Date endT) {
        HourMinuteRangeBean hourMinuteRangeBean;
        LogUtil.logIfNotDebug("handleSameDayBefore23");
        Calendar startC = Calendar.getInstance();
        hourMinuteRangeBean = new HourMinuteRangeBean();
        startC.setTime(startT);
        fillRangeFromNextHour(startC, hourMinuteRangeBean);
        return hourMinuteRangeBean;
    }

    /**
     * Only the selected hour is set, to 100; the other fields keep what HourMinuteRangeBean's
     * constructor gives them. Both range methods return this for their late same-day case.
     */
    private static HourMinuteRangeBean handleSameDayAfter23() {
        HourMinuteRangeBean hourMinuteRangeBean;
        LogUtil.logIfNotDebug("handleSameDayAfter23");
        hourMinuteRangeBean = new HourMinuteRangeBean();
        hourMinuteRangeBean.setSelectedHour(100);
        return hourMinuteRangeBean;
    }


    /**
     * 获取下一个可订时间
     */
    public static Date getNextBookableTime() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // From 8:01 to 15:59 the result is three hours ahead on the hour: 9:40 gives 12:00 and
        // 8:15 gives 11:00. From 16:00 it is 10:00 the next day, and up to 8:00 exactly it is
        // 10:00 today. Together the three branches cover every hour and minute.
        if ((hour == 8 && minute > 0) || (hour > 8 && hour < 16)) {
            cal.add(Calendar.HOUR_OF_DAY, 1);
            cal.add(Calendar.HOUR_OF_DAY, 2);
            cal.set(Calendar.MINUTE, 0);
        } else if (hour >= 16) {
            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 10);
            cal.set(Calendar.MINUTE, 0);
        } else if (hour < 8 || (hour == 8 && minute == 0)) {
            cal.set(Calendar.HOUR_OF_DAY, 10);
            cal.set(Calendar.MINUTE, 0);
        }
        return cal.getTime();
    }

    public static Date addTwoDays(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding to DAY_OF_YEAR carries into the next month and year, so 31 December plus two days
        // is 2 January.
        cal.add(Calendar.DAY_OF_YEAR, 2);
        return cal.getTime();
    }

    public static String formatMonthDay(Date date) {
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    /**
     * Parses the full date-time pattern but outputs only month and day; input that fails to parse
     * is logged and gives an empty string.
     */
    public static String formatMonthDayFromString(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(timeString);
        } catch (Exception e) {
            LogUtil.logIfNotDebug("getMonthDayString   Exception ：" + e.toString());
            return "";
        }

        return new SimpleDateFormat("MM月dd日").format(date);
    }

    public static String formatShortDateTime(Date date) {
        return new SimpleDateFormat("MM-dd  HH:mm").format(date);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Today gives the word for today; any other date gives its short weekday name in the default
     * locale.
     */
    public static String getRelativeDayLabel(Date date) {
        if (DateUtil.isToday(date)) {
            return "今天";
        }
        return formatWeekday(date);
    }

    private static String formatWeekday(Date date) {
        return new SimpleDateFormat("E").format(date);
    }

    /**
     * 在startYear年startMonth月 创建monthCount个月的日历
     *
     * @param startYear  开始日期年份
     * @param startMonth 开始日期月份
     * @param monthCount 日历月份
     * @return 日历月份列表
     */
    public List<MonthItem> buildMonths(int startYear, int startMonth, int monthCount) {
        ArrayList<MonthItem> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Only today's day of month is kept; buildMonth compares plain day numbers with it, not
        // full dates.
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.logIfNotDebug("nowDay = " + nowDay);
        calendar.set(startYear, startMonth, 1);
        LogUtil.logIfNotDebug("开始日期 = " + calendar);
        for (int i = 0; i < monthCount; i++) {
            MonthItem item = buildMonth(calendar, nowDay, i);
            months.add(item);
            calendar.add(Calendar.MONTH, 1);
            LogUtil.logIfNotDebug("下一个月份 = " + calendar);
        }
        return months;
    }

    /**
     * 创建月份日历
     *
     * @param calendar 创建月份的日历，可选第一个月份条目
     * @param nowDay   今天几号
     * @param i        月份索引
     * @return 月份item对象
     */
    private MonthItem buildMonth(Calendar calendar, int nowDay, int i) {
        List<DateCell> dates = new ArrayList<>();
        MonthItem item = new MonthItem();
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        int firstDayOfWeek = getFirstDayOffset(calendar);


        // Leading blanks of type 1 fill the weekday columns before day 1; their date and month
        // index are never set.
        for (int k = 0; k < firstDayOfWeek; k++) {
            DateCell d = new DateCell();
            d.setType(1);
            dates.add(d);
        }

        for (int j = 1; j <= maxDate; j++) {
            DateCell d = new DateCell();

            // In the first month, days before today get type 2 and the rest type 0: with nowDay
            // 15, days 1 to 14 are disabled and day 15 is today.
            if (i == 0) {
                d.setType(j >= nowDay ? 0 : 2);
            } else {
                d.setType(0);
            }
            if (i == 0 && nowDay == j) {
                d.setToday(true);
            } else {
                d.setToday(false);
            }

            d.setDate(j);
            d.setMonthIndex(i);
            dates.add(d);
        }
        item.setYear(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, so one is added; LibMonthAdapter shows this value in the
        // title.
        item.setMonth(calendar.get(Calendar.MONTH) + 1);
        item.setList(dates);
        return item;
    }


    /**
     * 以周日为第一天  获取每月第一天dayOfWeek偏移量
     *
     * @param date 一个月中某一天
     * @return 第一天星期偏移量 值为0~6
     */
    private int getFirstDayOffset(Calendar date) {
        // Setting Sunday as the first day does not change DAY_OF_WEEK, which always runs from 1
        // for Sunday to 7 for Saturday, so a month starting on Wednesday (4) gets offset 3.
        date.setFirstDayOfWeek(Calendar.SUNDAY);
        int week = date.get(Calendar.DAY_OF_WEEK);
        return week - 1;
    }

    /**
     * 获取时间段描述
     */
    public static String formatTimePeriodString(String startString, String endString, int type) {
        // If either string fails to parse, the stack trace is printed and the empty string is
        // returned.
        String day = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            day = formatTimePeriod(sdf.parse(startString), sdf.parse(endString), type);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * 获取时间段描述
     */
    public static String formatTimePeriod(Date start, Date end, int type) {
        long startTime = start.getTime();

        long endTime = end.getTime();

        String day = "";
        // Integer division splits the gap into whole days, then the hours and minutes left over: 2
        // days 3 hours 10 minutes gives 2, 3 and 10. A negative gap gives parts of zero or below,
        // which are clamped to zero next.
        long diff = endTime - startTime;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60) - days * 24);
        long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);

        LogUtil.logIfNotDebug("getTimePeriodString startDate =" + start);
        LogUtil.logIfNotDebug("getTimePeriodString endDate =" + end);
        LogUtil.logIfNotDebug(days + "天" + hours + "小时" + minutes + "分");
        days = days < 0 ? 0 : days;
        hours = hours < 0 ? 0 : hours;
        minutes = minutes < 0 ? 0 : minutes;
        // Type 1 gives whole days only, type 2 leaves out zero leading units, type 3 leaves out
        // minutes, and any other type gives a rounded day count.
        switch (type) {
            case 1:
                day = days + "天";
                break;
            case 2:
                day = days == 0 ? (hours == 0 ? (minutes + "分") : (hours + "小时" + minutes + "分")) : (days + "天" + hours + "小时" + minutes + "分");
                break;
            case 3:
                day = days == 0 ? (hours + "小时") : (days + "天" + hours + "小时");
                break;
            default:
                // Leftover minutes count as a full hour. Less than a day, even a zero gap, gives 1
                // day; up to 4 hours over gives days plus hours, and more gives the next whole
                // day: 2 days 3 hours 10 minutes becomes 2 days 4 hours, while 2 days 4 hours 10
                // minutes becomes 3 days.
                if (minutes > 0) {
                    hours = hours + 1;
                }
                if (days == 0) {
                    day = 1 + "天";
                } else if (hours <= 4) {
                    day = hours > 0 ? (days + "天" + hours + "小时") : (days + "天");
                } else {
                    day = (days + 1) + "天";
                }
                break;
        }


        return day;
    }

    /**
     * Gives the same output as formatMonthDay.
     */
    public static String formatMonthDayLabel(Date date) {
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    /**
     * Gives the same output as formatTime.
     */
    public static String formatClockTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

}
