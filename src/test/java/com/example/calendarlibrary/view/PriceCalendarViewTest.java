/*
 * Feeds PriceCalendarView one price period that covers the 1st and 2nd of next month, lays the
 * view out and reads the texts of the rendered month rows. It checks the year年month月 titles,
 * today's date cell and the day amounts. dayText finds a day's cell in a month's inner grid by
 * skipping the blank cells before the 1st.
 */
package com.example.calendarlibrary.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.calendarlibrary.R;
import com.valsatro.library.bean.OtherBean;
import com.valsatro.library.bean.PricesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The car's price calendar (PriceInfoActivity.showPrices): months from today with the day prices. */
@RunWith(RobolectricTestRunner.class)
public class PriceCalendarViewTest {

    @Test
    public void showsTheMonthsWithTheDayPricesOfThePricePeriods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriceCalendarView view = new PriceCalendarView(activity);
        activity.setContentView(view);

        Calendar next = Calendar.getInstance();
        // The day is set to 1 before a month is added, so a date such as the 31st cannot spill
        // over into the month after next.
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        OtherBean period = new OtherBean();
        period.setStart_time(day.format(next.getTime()));
        // next stays in next month, now on the 2nd, which is the period's last day.
        next.set(Calendar.DATE, 2);
        period.setEnd_time(day.format(next.getTime()));
        period.setDay(299);
        PricesBean prices = new PricesBean();
        prices.setOthers(new ArrayList<>(java.util.Collections.singletonList(period)));

        view.setData(prices);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // At 4000 px tall, the first two month rows are laid out and can be read as children.
        view.layout(0, 0, 1080, 4000);

        RecyclerView months = view.findViewById(R.id.rv_calendar);
        // Three months are built, counting from the current one.
        assertEquals(3, months.getAdapter().getItemCount());
        Calendar now = Calendar.getInstance();
        View thisMonth = months.getChildAt(0);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) thisMonth.findViewById(R.id.tv_cal_title)).getText().toString());
        // Today's cell shows 今 in place of its number.
        assertEquals("今", dayText(thisMonth, now, now.get(Calendar.DATE), R.id.tv_date));

        View nextMonth = months.getChildAt(1);
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月",
                ((TextView) nextMonth.findViewById(R.id.tv_cal_title)).getText().toString());
        assertEquals("1", dayText(nextMonth, next, 1, R.id.tv_date));
        assertEquals("¥299", dayText(nextMonth, next, 1, R.id.tv_amount));
        assertEquals("¥299", dayText(nextMonth, next, 2, R.id.tv_amount));
        // Day 3 lies outside the period and shows no amount.
        assertEquals("", dayText(nextMonth, next, 3, R.id.tv_amount));
    }

    /** the text of a day's cell: the grid starts with blank cells for the weekdays before the 1st (Sunday first) */
    private static String dayText(View month, Calendar inMonth, int date, int id) {
        Calendar first = (Calendar) inMonth.clone();
        first.set(Calendar.DATE, 1);
        // For example, a month starting on a Tuesday (DAY_OF_WEEK 3) has two blanks, so its 1st is
        // child 2.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        RecyclerView days = month.findViewById(R.id.rv_cal);
        return ((TextView) days.getChildAt(blanks + date - 1).findViewById(id)).getText().toString();
    }
}
