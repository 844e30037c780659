/*
 * Exercises the date helpers of DateTimeUtils: a rental length written in days, hours and minutes
 * under several modes, the hour and minute ranges offered for pick-up and return, and the month
 * grids from buildMonths. Times are parsed in the default time zone by at. range flattens a
 * HourMinuteRangeBean into startHour:startMinute-endHour selectedHour:selectedMinute, so one
 * string checks all its fields.
 */
package com.example.calendarlibrary.util;

import com.example.calendarlibrary.bean.DateCell;
import com.example.calendarlibrary.bean.HourMinuteRangeBean;
import com.example.calendarlibrary.bean.MonthItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    private static Date at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
    }

    private static String range(HourMinuteRangeBean b) {
        return b.getStartHour() + ":" + b.getStartMinute() + "-" + b.getEndHour() + " " + b.getSelectedHour() + ":" + b.getSelectedMinute();
    }

    @Test
    public void rentalDurationIsChargedInDaysWithUpToFourExtraHours() throws Exception {
        Date start = at("2024-03-01 10:00");
        // Mode 0 charges whole days, so five hours still count as one day.
        assertEquals("1天", DateTimeUtils.formatTimePeriod(start, at("2024-03-01 15:00"), 0));
        assertEquals("2天", DateTimeUtils.formatTimePeriod(start, at("2024-03-03 10:00"), 0));
        // Extra hours beyond the whole days round up: 3 h 10 min is shown as 4 hours.
        assertEquals("2天4小时", DateTimeUtils.formatTimePeriod(start, at("2024-03-03 13:10"), 0));
        // More than four extra hours, here 4 h 1 min, become a further day.
        assertEquals("3天", DateTimeUtils.formatTimePeriod(start, at("2024-03-03 14:01"), 0));
        // An end before the start is still charged as one day.
        assertEquals("1天", DateTimeUtils.formatTimePeriod(start, at("2024-02-28 10:00"), 0));
        // Mode 1 drops the extra hours, so 2 days 3 h 10 min gives 2 days.
        assertEquals("2天", DateTimeUtils.formatTimePeriod(start, at("2024-03-03 13:10"), 1));
        // Mode 2 gives the exact length down to the minute and leaves out parts that are zero.
        assertEquals("20分", DateTimeUtils.formatTimePeriod(start, at("2024-03-01 10:20"), 2));
        assertEquals("2天3小时10分", DateTimeUtils.formatTimePeriod(start, at("2024-03-03 13:10"), 2));
        // Mode 3 stops at hours and cuts off the 10 minutes.
        assertEquals("3小时", DateTimeUtils.formatTimePeriod(start, at("2024-03-01 13:10"), 3));
        assertEquals("2天3小时", DateTimeUtils.formatTimePeriodString("2024-03-01 10:00", "2024-03-03 13:10", 3));
        // A start that cannot be parsed gives an empty string.
        assertEquals("", DateTimeUtils.formatTimePeriodString("soon", "2024-03-03 13:10", 0));
    }

    /**
     * getEndDayHourRange takes the pick-up time and the chosen return day, and a selected hour of
     * 100 means no time is left. For example, a 14:40 pick-up plus one hour is 15:40, which rounds
     * down to 15:30. A 23:20 pick-up starts the next day's range at 0:20 and keeps its minutes.
     */
    @Test
    public void returnTimesFollowThePickUpTime() throws Exception {
        // same day: from an hour after pick-up, rounded down to the half hour
        assertEquals("15:30-23 15:30", range(DateTimeUtils.getEndDayHourRange(at("2024-03-01 14:40"), at("2024-03-01 18:00"))));
        // same day after 23:00: nothing left that day
        assertEquals(100, DateTimeUtils.getEndDayHourRange(at("2024-03-01 23:10"), at("2024-03-01 23:50")).getSelectedHour());
        // another day: the whole day, 10:00 chosen
        assertEquals("0:0-23 10:0", range(DateTimeUtils.getEndDayHourRange(at("2024-03-01 14:40"), at("2024-03-03 09:00"))));
        // another day after a 23:xx pick-up: from the hour after it
        assertEquals("0:20-23 10:0", range(DateTimeUtils.getEndDayHourRange(at("2024-03-01 23:20"), at("2024-03-02 09:00"))));
    }

    @Test
    public void pickUpTodayStartsHalfAnHourFromNow() {
        Calendar now = Calendar.getInstance();
        HourMinuteRangeBean bean = DateTimeUtils.getStartHourMinuteRange(now.getTime());
        Calendar lastStart = Calendar.getInstance();
        lastStart.set(Calendar.HOUR_OF_DAY, 23);
        lastStart.set(Calendar.MINUTE, 30);
        // After 23:30 no half hour is left today, which is marked by hour 100. Otherwise the start
        // is now plus 30 minutes rounded down to the half hour, so 14:10 becomes 14:40 and then
        // 14:30, and the selection equals the start.
        if (now.after(lastStart)) {
            assertEquals(100, bean.getSelectedHour());
        } else {
            now.add(Calendar.MINUTE, 30);
            int minute = now.get(Calendar.MINUTE) < 30 ? 0 : 30;
            assertEquals(now.get(Calendar.HOUR_OF_DAY) + ":" + minute + "-23 " + now.get(Calendar.HOUR_OF_DAY) + ":" + minute, range(bean));
        }
    }

    @Test
    public void monthsStartOnTheirWeekdayAndDisableThePastDaysOfTheFirst() {
        Calendar now = Calendar.getInstance();
        List<MonthItem> months = new DateTimeUtils().buildMonths(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 2);
        assertEquals(2, months.size());
        assertEquals(now.get(Calendar.MONTH) + 1, months.get(0).getMonth());

        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
        @SuppressWarnings("unchecked")
        List<DateCell> days = months.get(0).getList();
        // The grid holds the blanks plus the month's days, with nothing after the last day.
        assertEquals(blanks + now.getActualMaximum(Calendar.DATE), days.size());
        for (int i = 0; i < blanks; i++) {
            assertEquals(1, days.get(i).getType());
        }
        for (int d = 1; d <= now.getActualMaximum(Calendar.DATE); d++) {
            DateCell cell = days.get(blanks + d - 1);
            assertEquals(d, cell.getDate());
            // Days before today are type 2; today and later days are type 0.
            assertEquals(d < now.get(Calendar.DATE) ? 2 : 0, cell.getType());
            assertEquals(d == now.get(Calendar.DATE), cell.isToday());
        }
        @SuppressWarnings("unchecked")
        List<DateCell> nextDays = months.get(1).getList();
        // The last cell of the second month is an open future day tagged with month index 1.
        DateCell firstOfNext = nextDays.get(nextDays.size() - 1);
        assertEquals(0, firstOfNext.getType());
        assertEquals(1, firstOfNext.getMonthIndex());
        assertFalse(firstOfNext.isToday());
        // Month numbers are 1-based and wrap, so after 12 comes 12 % 12 + 1 = 1.
        assertTrue(months.get(1).getMonth() == months.get(0).getMonth() % 12 + 1);
    }
}
