/*
 * Builds two months starting from the current one and lays them out in a RecyclerView. It then
 * taps one day in the second month's inner day grid and checks that the child click listener
 * receives the month's list position and the cell's grid position.
 */
package com.example.calendarlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.calendarlibrary.R;
import com.example.calendarlibrary.util.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Choosing a date on the month calendar: a tap on a day reports its month and cell. */
@RunWith(RobolectricTestRunner.class)
public class LibMonthAdapterTest {

    @Test
    public void tappingADayReportsItsMonthAndCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar now = Calendar.getInstance();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        LibMonthAdapter adapter = new LibMonthAdapter(activity,
                new DateTimeUtils().buildMonths(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 2));
        final List<String> taps = new ArrayList<>();
        adapter.setChildClickListener(new LibMonthAdapter.OnChildClickListener() {
            @Override
            public void onChildDateClick(int parentPos, int pos) {
                taps.add(parentPos + "/" + pos);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Robolectric lays nothing out on its own; measuring and laying out at 4000 px tall
        // creates the rows of both months and their day cells.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        RecyclerView nextMonthDays = list.getChildAt(1).findViewById(R.id.rv_cal);
        // Index 20 is a day whatever the weekday of the 1st: with no leading blanks it is day 21,
        // and with six it is day 15.
        nextMonthDays.getChildAt(20).performClick();
        // The reported cell is the grid index with blanks included, not the date.
        assertEquals("[1/20]", taps.toString());
    }
}
