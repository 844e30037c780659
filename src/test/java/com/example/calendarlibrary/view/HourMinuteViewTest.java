/*
 * Drives HourMinuteView through its hour and minute wheels with synthetic touch drags and records
 * every time the listener reports. show sets the range, then measures and lays out the view,
 * because drag derives one item's distance from the wheel's height. Each test checks the starting
 * wheel positions and then the times reported as the wheels move.
 */
package com.example.calendarlibrary.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.calendarlibrary.R;
import com.example.calendarlibrary.bean.HourMinuteRangeBean;
import com.example.calendarlibrary.util.DateTimeUtils;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Picking the pick-up / return time on the hour and minute wheels. */
@RunWith(RobolectricTestRunner.class)
public class HourMinuteViewTest {

    private HourMinuteView view;
    private WheelView<String> hours;
    private WheelView<String> minutes;
    /**
     * Each selection adds one hour:minute entry with unpadded minutes, so 10:00 is recorded as
     * 10:0.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new HourMinuteView(activity);
        activity.setContentView(view);
        view.setListener(new HourMinuteView.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                picked.add(hour + ":" + minute);
            }
        });
        hours = view.findViewById(R.id.loop_view_hour);
        minutes = view.findViewById(R.id.loop_view_minute);
    }

    private void show(HourMinuteRangeBean range) {
        view.setInitTime(range);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** drags a wheel by whole items (positive = towards later items) */
    private static void drag(WheelView<String> wheel, int items) {
        // One item is taken as a fifth of the wheel height; lifting the finger that much higher
        // per item scrolls towards later items.
        float step = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 300 - items * step, 0));
    }

    @Test
    public void aLaterDayOffersTheWholeDayFromTenOClock() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        show(DateTimeUtils.getStartHourMinuteRange(tomorrow.getTime()));

        // The hour wheel starts at 0, so position 10 is 10:00, the default for a later day.
        assertEquals(10, hours.getSelectedItemPosition());
        assertEquals(0, minutes.getSelectedItemPosition());
        drag(minutes, 1);
        drag(hours, 2);
        // Each drag reports once, and changing the hour keeps the chosen minute.
        assertEquals("[10:30, 12:30]", picked.toString());
    }

    @Test
    public void aRangeStartingAfterTheHalfHourOffersOnlyHalfPastInItsFirstHour() {
        HourMinuteRangeBean range = new HourMinuteRangeBean();
        range.setStartHour(9);
        range.setStartMinute(45);
        range.setEndHour(23);
        range.setSelectedHour(10);
        range.setSelectedMinute(0);
        show(range);

        // Hours start at 9, so hour 10 sits at position 1.
        assertEquals(1, hours.getSelectedItemPosition());
        drag(hours, -1);
        // 9:00 lies before the 9:45 start, so hour 9 offers only :30 and the minute moves to 30.
        assertEquals("[9:30]", picked.toString());
        drag(hours, 1);
        drag(minutes, -1);
        // Back at hour 10 the half hour is kept, and then the minute wheel returns to :00.
        assertEquals("[9:30, 10:30, 10:0]", picked.toString());
    }
}
