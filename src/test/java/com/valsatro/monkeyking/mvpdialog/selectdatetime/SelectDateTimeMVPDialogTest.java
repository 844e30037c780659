/*
 * Drives three factory modes of SelectDateTimeMVPDialog (early return, relet, and a start-to-end
 * range) by dragging its wheels with synthetic touch events and pressing confirm. Results arrive
 * through the listener as start and end dates and are kept in results. Each factory adds the
 * dialog to the host's fragment manager under the tag datetime_dialog. dialogView idles the main
 * looper before every lookup, so pending transactions and wheel updates have run. Expected times
 * are built with at, relative to today, so the tests hold whatever date they run on.
 */
package com.valsatro.monkeyking.mvpdialog.selectdatetime;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpdialog.DialogHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectDateTimeMVPDialogTest {

    private DialogHostActivity activity;
    private final List<Date[]> results = new ArrayList<>();
    /**
     * Stores each confirmed pair as an array of start then end, so index 1 is the chosen return
     * time.
     */
    private final SelectDateTimeMVPDialog.DateResultListener listener = (start, end) -> results.add(new Date[]{start, end});

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    /**
     * Zeroes seconds and milliseconds so the result compares equal to the whole-minute times the
     * dialog reports; at(2, 18, 0), for example, is the day after tomorrow at 18:00.
     */
    private static Date at(int daysFromToday, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private View dialogView() {
        shadowOf(getMainLooper()).idle();
        // The factories return no handle on the dialog, so it is found again by its tag after each
        // idle.
        return ((SelectDateTimeMVPDialog) activity.getSupportFragmentManager().findFragmentByTag("datetime_dialog")).getView();
    }

    private String text(int id) {
        return ((TextView) dialogView().findViewById(id)).getText().toString();
    }

    /** Drags a wheel by whole items: positive moves to later items. */
    private void turn(int wheelId, int items) {
        View wheel = dialogView().findViewById(wheelId);
        // One row is taken as 2.5 times 16sp in pixels. At a scaled density of 1 that is 40
        // pixels, so turn(id, -1) drags the finger from y 100 down to y 140.
        float itemHeight = 16 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.5f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the drag has no duration. A positive items count
        // moves the finger up, toward later items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - items * itemHeight, 0));
    }

    @Test
    public void earlyReturnPicksAnEarlierReturnTime() {
        Date booked = at(2, 18, 0);
        SelectDateTimeMVPDialog.Companion.newAdvanceBackDialog(booked, booked, listener, activity.getSupportFragmentManager());

        // In early-return mode the start and end date row is hidden, and the end shows the booked
        // time to start from.
        assertEquals(View.GONE, dialogView().findViewById(R.id.show_date_ll).getVisibility());
        assertEquals("选择还车时间", text(R.id.tv_type_time));
        assertEquals(DateTimePresenter.Companion.format(booked), text(R.id.end_value_tv));

        // One day back, from two days ahead at 18:00 to tomorrow at 18:00, which confirm reports
        // as the end.
        turn(R.id.l_day, -1);
        dialogView().findViewById(R.id.btn_time_control_confirm).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(at(1, 18, 0), results.get(0)[1]);
        // Confirming also dismisses the dialog, so its tag no longer resolves once the looper has
        // idled.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("datetime_dialog"));
    }

    @Test
    public void reletOffersFromHalfAnHourAfterTheBookedEndToTheDeadline() {
        Date bookedEnd = at(1, 10, 0);
        Date deadline = at(2, 10, 0);
        SelectDateTimeMVPDialog.Companion.newOrderReletDialog(deadline, bookedEnd, deadline, listener, activity.getSupportFragmentManager());

        // Overshooting every wheel downward stops at the earliest offer, the booked end plus 30
        // minutes, which is tomorrow at 10:30.
        turn(R.id.l_day, -10);
        turn(R.id.l_hour, -30);
        turn(R.id.l_minute, -5);
        assertEquals(DateTimePresenter.Companion.format(at(1, 10, 30)), text(R.id.end_value_tv));

        // Overshooting upward stops at the deadline, the day after tomorrow at 10:00, and that is
        // the end confirm reports.
        turn(R.id.l_day, 10);
        turn(R.id.l_hour, 30);
        turn(R.id.l_minute, 5);
        dialogView().findViewById(R.id.btn_time_control_confirm).performClick();
        assertEquals(deadline, results.get(0)[1]);
    }

    @Test
    public void rangeKeepsTheReturnAnHourAfterTheNewStart() {
        // Start is tomorrow at 10:00 and end at 12:00. Turning the hour wheel by 3 moves the start
        // to 13:00 and pushes the end from 12:00 to 14:00, one hour later.
        SelectDateTimeMVPDialog.Companion.newDateTimeDialog(at(1, 10, 0), at(1, 12, 0), 1, listener, activity.getSupportFragmentManager());
        assertEquals(View.VISIBLE, dialogView().findViewById(R.id.show_date_ll).getVisibility());

        turn(R.id.l_hour, 3);
        assertEquals(DateTimePresenter.Companion.format(at(1, 13, 0)), text(R.id.start_value_tv));
        assertEquals(DateTimePresenter.Companion.format(at(1, 14, 0)), text(R.id.end_value_tv));

        // Clicking the end row sends the wheels to the end. Plus 2 hours takes the end from 14:00
        // to 16:00 while the start stays at 13:00.
        dialogView().findViewById(R.id.end_date_ll).performClick();
        turn(R.id.l_hour, 2);
        dialogView().findViewById(R.id.btn_time_control_confirm).performClick();
        assertEquals(at(1, 13, 0), results.get(0)[0]);
        assertEquals(at(1, 16, 0), results.get(0)[1]);
    }

    @Test
    public void reletWithNoTimeLeftSaysSo() {
        Date bookedEnd = at(1, 10, 0);
        // Deadline, booked end and starting value are all the same time, so no time is left to
        // offer.
        SelectDateTimeMVPDialog.Companion.newOrderReletDialog(bookedEnd, bookedEnd, bookedEnd, listener, activity.getSupportFragmentManager());
        // Called only to idle the looper, so the dialog starts and posts its toast.
        dialogView();
        assertEquals("当前无可选时间", ShadowToast.getTextOfLatestToast());
    }
}
