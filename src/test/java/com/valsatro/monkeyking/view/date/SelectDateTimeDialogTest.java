/*
 * Tests how SelectDateTimeDialog keeps a rental's pick-up and return times in order. setUp takes
 * DateUtil's default pick-up time and a return two days later. show opens the dialog of a given
 * type with both times, and its listener adds the start and then the end to picked. plus moves a
 * time by one Calendar field using DateUtil's own parse and format, so the expected strings keep
 * the dialog's format. Each test drags one wheel with SelectBirthdayDialogTest.drag, submits, and
 * checks the pair after the dialog's corrections. The last test uses the single-time listener
 * instead.
 */
package com.valsatro.monkeyking.view.date;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valsatro.library.util.DateUtil;
import com.valsatro.monkeyking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.valsatro.monkeyking.view.date.SelectBirthdayDialogTest.drag;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectDateTimeDialogTest {

    private Activity activity;
    private final List<String> picked = new ArrayList<>();
    private String start;
    private String end;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        start = DateUtil.getDefaultStartTime();      // tomorrow 10:00
        // The return is derived from the pick-up, so every expected value below can be built from
        // start with plus.
        end = DateUtil.addTwoDays(start);
    }

    private Dialog show(String type) {
        new SelectDateTimeDialog.Builder(activity).setType(type).setStartTime(start).setEndTime(end)
                .setDateListener(new SelectDateTimeDialog.OnDateSelectedListener() {
                    @Override
                    public void onSelected(String startTime, String endTime) {
                        // Index 0 is the pick-up and index 1 the return; the tests read them by
                        // those positions.
                        picked.add(startTime);
                        picked.add(endTime);
                    }
                }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().measure(1080, 1920);
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        return dialog;
    }

    /**
     * Calendar.add carries into the larger fields, so adding 2 hours to 23:00 gives 01:00 on the
     * next day, matching how the wheels roll.
     */
    private static String plus(String time, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseDate(time));
        c.add(field, amount);
        return DateUtil.formatDate(c.getTime());
    }

    @Test
    public void movingTheReturnHourGivesTheNewRentalSpan() {
        Dialog dialog = show("TYPE_START_TIME");
        // Tapping the return row switches the wheels to the return time; the title check confirms
        // the switch before the drag.
        dialog.findViewById(R.id.end_date_ll).performClick();
        assertEquals("还车时间", ((TextView) dialog.findViewById(R.id.tv_type_time)).getText().toString());

        // Moving the hour two items later shifts only the return; the pick-up stays as it was.
        drag((LoopView) dialog.findViewById(R.id.l_hour), 2);
        dialog.findViewById(R.id.submit_tv).performClick();

        assertEquals(start, picked.get(0));
        assertEquals(plus(end, Calendar.HOUR_OF_DAY, 2), picked.get(1));
    }

    @Test
    public void aReturnBeforeThePickUpIsPushedToOneHourAfterIt() {
        Dialog dialog = show("TYPE_END_TIME");
        // The dialog opens on the return, pick-up plus two days. Three days earlier puts it one
        // day before the pick-up, so on submit it is pushed to one hour after the pick-up.
        drag((LoopView) dialog.findViewById(R.id.l_day), -3);
        dialog.findViewById(R.id.submit_tv).performClick();

        assertEquals(plus(start, Calendar.HOUR_OF_DAY, 1), picked.get(1));
    }

    @Test
    public void aPickUpAfterTheReturnMovesTheReturnTwoDaysOn() {
        Dialog dialog = show("TYPE_START_TIME");
        // A pick-up three days later lands one day after the old return, so the return is set two
        // days after the new pick-up.
        drag((LoopView) dialog.findViewById(R.id.l_day), 3);
        dialog.findViewById(R.id.submit_tv).performClick();

        String newStart = plus(start, Calendar.DAY_OF_MONTH, 3);
        assertEquals(newStart, picked.get(0));
        assertEquals(plus(newStart, Calendar.DAY_OF_MONTH, 2), picked.get(1));
    }

    @Test
    public void anActualReturnLastYearKeepsItsYearWhenTheHourMoves() {
        // The times are built from last year so the test keeps working as the calendar moves. The
        // return is the 17th at 10:00.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        new SelectDateTimeDialog.Builder(activity).setType("real_end_time")
                .setStartTime(lastYear + "-06-15 10:00").setEndTime(lastYear + "-06-17 10:00")
                .setSingleListener(new SelectDateTimeDialog.OnSingleSelectedListener() {
                    @Override
                    public void onSelected(String time) {
                        picked.add(time);
                    }
                }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().measure(1080, 1920);
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);

        // One item later on the hour wheel gives 11:00. The assertion checks that the year stays
        // last year's and is not replaced by the current one.
        drag((LoopView) dialog.findViewById(R.id.l_hour), 1);
        dialog.findViewById(R.id.submit_tv).performClick();

        assertEquals(lastYear + "-06-17 11:00", picked.get(0));
    }
}
