/*
 * Checks CalendarDataBuilder.build, which turns a year, a zero-based start month, price periods
 * and a month count into MonthItems whose PriceDay cells begin with Sunday-first blanks. The first
 * test follows prices across a year end and shows which of two overlapping periods wins. The
 * second checks past, today and future days of the current month when no periods are given.
 */
package com.example.calendarlibrary.util;

import com.example.calendarlibrary.bean.MonthItem;
import com.example.calendarlibrary.bean.PriceDay;
import com.valsatro.library.bean.OtherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarDataBuilderTest {

    private static OtherBean period(String start, String end, int day) {
        OtherBean o = new OtherBean();
        o.setStart_time(start);
        o.setEnd_time(end);
        o.setDay(day);
        return o;
    }

    @Test
    public void daysTakeThePriceOfTheLastPeriodThatCoversThem() {
        // December of next year lies wholly in the future, so no day of it is dimmed as past.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Three periods are given: ¥300 from Dec 30 to Jan 2 with a time on its end, ¥500 on Dec
        // 31 alone, and then one whose start is not a date.
        List<MonthItem> months = new CalendarDataBuilder().build(year, Calendar.DECEMBER, Arrays.asList(
                period(year + "-12-30", (year + 1) + "-01-02 18:00", 300),
                period(year + "-12-31", year + "-12-31", 500),
                period("someday", year + "-12-31", 1)), 2);

        // Counting two months from December rolls over into January of the following year.
        assertEquals(year + "/12 " + (year + 1) + "/1", months.get(0).getYear() + "/" + months.get(0).getMonth()
                + " " + months.get(1).getYear() + "/" + months.get(1).getMonth());
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, Calendar.DECEMBER, 1);
        // For example, a 1st falling on a Wednesday (DAY_OF_WEEK 4) gives three blank cells.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        @SuppressWarnings("unchecked")
        List<PriceDay> december = months.get(0).getList();
        if (blanks > 0) {
            assertEquals(1, december.get(0).getType());
        }
        assertEquals(blanks + 31, december.size());
        PriceDay d29 = december.get(blanks + 28), d30 = december.get(blanks + 29), d31 = december.get(blanks + 30);
        // Dec 29 has no price and type 0, while priced days get type 6. Dec 31 keeps the ¥500 of
        // the later period rather than ¥300, and the last period, whose start is not a date,
        // changes nothing.
        assertEquals("|0 ¥300|6 ¥500|6", d29.getAmount() + "|" + d29.getType() + " " + d30.getAmount() + "|" + d30.getType()
                + " " + d31.getAmount() + "|" + d31.getType());
        @SuppressWarnings("unchecked")
        List<PriceDay> january = months.get(1).getList();
        first.add(Calendar.MONTH, 1);
        int janBlanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Jan 1 and Jan 2 still cost ¥300 although the period ends at 18:00 on the 2nd, and Jan 3
        // is empty.
        assertEquals("¥300 ¥300 ", january.get(janBlanks).getAmount() + " " + january.get(janBlanks + 1).getAmount()
                + " " + january.get(janBlanks + 2).getAmount());
        assertEquals(1, january.get(janBlanks).getMonthIndex());
    }

    @Test
    public void thisMonthDimsThePastAndMarksToday() {
        Calendar now = Calendar.getInstance();
        List<MonthItem> months = new CalendarDataBuilder().build(now.get(Calendar.YEAR), now.get(Calendar.MONTH), null, 1);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DATE, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        @SuppressWarnings("unchecked")
        List<PriceDay> days = months.get(0).getList();
        int today = now.get(Calendar.DATE);
        PriceDay cell = days.get(blanks + today - 1);
        // Today is type 4 and flagged as today, the day before is type 2, and the day after is
        // type 0; the guards skip neighbours that fall outside the month.
        assertEquals(4, cell.getType());
        assertEquals(true, cell.isToday());
        if (today > 1) {
            assertEquals(2, days.get(blanks + today - 2).getType());
        }
        if (today < now.getActualMaximum(Calendar.DATE)) {
            assertEquals(0, days.get(blanks + today).getType());
        }
    }
}
