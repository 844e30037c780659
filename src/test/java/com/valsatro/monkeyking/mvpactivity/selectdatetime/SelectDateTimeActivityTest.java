/*
 * Checks the rental date picker through its own views. It opens with start and end Dates as
 * Serializable extras, then the tests tap day cells in the calendar's second month. They read the
 * duration label and finally the result Intent set on confirm. All dates come from nextMonth, so
 * the tests don't depend on the day they run, and every day used (10 to 20) exists in any month.
 */
package com.valsatro.monkeyking.mvpactivity.selectdatetime;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rental time picker, started for result by the condition cards with the current times. */
@RunWith(RobolectricTestRunner.class)
public class SelectDateTimeActivityTest {

    /** The given day of next month at 10:00. */
    private static Date nextMonth(int day, int hour) {
        // Minutes, seconds and milliseconds are zeroed so the Date equals, to the millisecond, the
        // one the picker hands back. For day 15 and hour 10 it is the 15th of next month at
        // 10:00:00.000.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private SelectDateTimeActivity open(Date start, Date end) {
        // as ChangeCityPresenter.goDateTimeSelectActivity does
        Intent intent = new Intent();
        intent.putExtra("EXTRA_START_DATE", start);
        intent.putExtra("EXTRA_END_DATE", end);
        return Robolectric.buildActivity(SelectDateTimeActivity.class, intent).setup().get();
    }

    /** Taps the day of next month (the calendar's second month). */
    private static void tapNextMonthDay(SelectDateTimeActivity page, int day) {
        RecyclerView months = page.findViewById(R.id.rv_calendar);
        // tall enough for all three months
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates its child views only during layout, so measuring and laying it
        // out by hand gives the month rows and their day grids cells to click.
        months.layout(0, 0, 1080, 20000);
        // With a 20000-pixel tall list every month row is laid out, so child 1 is the second
        // month.
        RecyclerView days = months.getChildAt(1).findViewById(R.id.rv_cal);
        for (int i = 0; i < days.getChildCount(); i++) {
            View cell = days.getChildAt(i);
            // The first cell whose tv_date text equals the day number is the one clicked.
            if (String.valueOf(day).equals(((TextView) cell.findViewById(R.id.tv_date)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        // A day with no cell fails the test here rather than being skipped.
        throw new AssertionError("no day " + day);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pickUpAndReturnDaysComeBackToTheCaller() {
        SelectDateTimeActivity page = open(nextMonth(10, 10), nextMonth(12, 10));
        // 10:00 on the 10th to 10:00 on the 12th counts as 2 days.
        assertEquals("2天", text(page, R.id.tv_duration));

        tapNextMonthDay(page, 15);                       // the pick-up day first: 10:00 on another day
        assertEquals("0天", text(page, R.id.tv_duration));
        page.findViewById(R.id.tv_confirm).performClick(); // no return day yet: 确定 answers nothing
        assertFalse(page.isFinishing());
        tapNextMonthDay(page, 12);                       // a day before it is no return day
        assertEquals("0天", text(page, R.id.tv_duration));
        tapNextMonthDay(page, 18);                       // then the return day, also 10:00
        // The 15th to the 18th, both at 10:00, counts as 3 days.
        assertEquals("3天", text(page, R.id.tv_duration));
        page.findViewById(R.id.tv_confirm).performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Both returned times keep the 10:00 of the times the page opened with.
        assertEquals(nextMonth(15, 10), shadow.getResultIntent().getSerializableExtra("EXTRA_START_DATE"));
        assertEquals(nextMonth(18, 10), shadow.getResultIntent().getSerializableExtra("EXTRA_END_DATE"));
    }

    @Test
    public void returningOnThePickUpDayTakesTheNextHourAndClearEmptiesTheChoice() {
        SelectDateTimeActivity page = open(nextMonth(10, 10), nextMonth(12, 10));
        tapNextMonthDay(page, 20);
        tapNextMonthDay(page, 20);                       // same day: one hour after pick-up, a whole day's rent
        assertEquals("1天", text(page, R.id.tv_duration));
        page.findViewById(R.id.tv_confirm).performClick();
        // The return time is the 20th at 11:00, one hour after pick-up, yet the label above reads
        // 1天, so a part day is rented as a whole one.
        assertEquals(nextMonth(20, 11), shadowOf(page).getResultIntent().getSerializableExtra("EXTRA_END_DATE"));

        // A fresh page is opened, so clearing starts from the two given times and not from the
        // choice already confirmed.
        page = open(nextMonth(10, 10), nextMonth(12, 10));
        page.findViewById(R.id.tv_clear).performClick();
        assertEquals("请选择", text(page, R.id.tv_start_time));
        assertEquals("请选择", text(page, R.id.tv_end_time));
        assertEquals("0天", text(page, R.id.tv_duration));
    }
}
