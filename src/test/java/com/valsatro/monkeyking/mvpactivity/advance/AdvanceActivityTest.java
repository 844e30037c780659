/*
 * Runs AdvanceActivity end to end against BackendRule. open signs in, funds the balance, books and
 * pays a three-day order through OrderFixture, and sets the order's status to 5 in backend state.
 * It then posts the order detail on LiveDataBus's ORDER_DETAIL channel, starts the page and waits
 * until an end time is shown. The first test drags the picker's day wheel by one item, confirms,
 * waits for the refund label, submits and accepts the alert. It then expects the success toast, an
 * end time exactly one day earlier and a higher balance. The second test submits without a change
 * and expects a toast, no alert and no backend change.
 */
package com.valsatro.monkeyking.mvpactivity.advance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpdialog.selectdatetime.SelectDateTimeMVPDialog;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car in use brought back a day early from the orders tab ("提前还车"); the unused rent comes back. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open and read by both tests to look up the same order in backend state.
     */
    private String orderId;

    /** A three-day order, paid from the balance, whose car was taken. */
    private AdvanceActivity open() throws Exception {
        backend.signIn(PHONE);
        // Sets the balance before paying, because OrderFixture.pay draws on the user's balance.
        backend.state().setBalance(PHONE, 2000);
        // This plain activity serves only as the Context for OrderFixture, RetrofitHelper and the
        // page's Intent.
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        orderId = OrderFixture.book(orders, "1001", 3);
        MallService service = RetrofitHelper.getInstance(orders).getApiService();
        OrderFixture.pay(orders, orderId, "3");
        // Writes status 5 straight into backend state, the taken-car state named in open's
        // javadoc, without going through any pick-up flow.
        backend.state().order(orderId).addProperty("status", 5);
        // as the orders tab's "提前还车" starts it once the check passed
        LiveDataBus.get().with("ORDER_DETAIL").postValue(service.getOrderDetail(Collections.singletonMap("orderid", orderId)).blockingFirst());
        // The detail is posted before the page exists. LiveData keeps its latest value, so the
        // page still receives it once it subscribes.
        final AdvanceActivity page = Robolectric.buildActivity(AdvanceActivity.class, new Intent(orders, AdvanceActivity.class)).setup().get();
        // A non-empty end time shows that the posted detail has reached the page.
        OrderFixture.await(() -> ((TextView) page.findViewById(R.id.select_end_time_tv)).getText().length() > 0);
        return page;
    }

    @Test
    public void theCarComesBackADayEarlyAndTheRentDifferenceIsRefunded() throws Exception {
        AdvanceActivity page = open();
        // The end time and balance are read before any change, so they serve as the baselines for
        // the final assertions.
        String end = backend.state().order(orderId).get("end_time").getAsString();
        double before = backend.state().balance(PHONE);

        page.findViewById(R.id.select_time_ll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag "datetime_dialog" after idling, because showing it
        // commits asynchronously.
        View dialog = ((SelectDateTimeMVPDialog) page.getSupportFragmentManager().findFragmentByTag("datetime_dialog")).getView();
        View days = dialog.findViewById(R.id.l_day);
        // This is the drag distance in pixels: 16 × scaledDensity × 2.5. With scaledDensity 1 it
        // comes to 40 px.
        float item = 16 * days.getResources().getDisplayMetrics().scaledDensity * 2.5f;
        long t = SystemClock.uptimeMillis();
        // A press at y=100 followed by a release at y=100+item, both with the same timestamp. This
        // is the one-item downward drag that the assertion at the end expects to move the return
        // one day earlier.
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + item, 0));
        dialog.findViewById(R.id.btn_time_control_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The label "(应退还)" appearing in total_desc_tv means the recalculated total has come back
        // from the backend.
        OrderFixture.await(() -> "(应退还)".contentEquals(((TextView) page.findViewById(R.id.total_desc_tv)).getText()));

        page.findViewById(R.id.submit_btn).performClick();
        // Submitting raises an AlertDialog, and its positive button confirms the early return.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OrderFixture.await(page::isFinishing);

        assertEquals("提前还车成功", ShadowToast.getTextOfLatestToast());
        // Both end times are parsed with the same pattern and time zone, so their difference is
        // exactly the time moved.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(f.parse(end).getTime() - 24 * 3600 * 1000L,
                f.parse(backend.state().order(orderId).get("end_time").getAsString()).getTime());
        // Only checks that the balance went up, not by how much.
        assertTrue(backend.state().balance(PHONE) > before);
    }

    @Test
    public void anUnchangedReturnTimeIsNotSent() throws Exception {
        AdvanceActivity page = open();
        String end = backend.state().order(orderId).get("end_time").getAsString();

        // The time was never changed, so the page must refuse locally: a toast, no confirmation
        // dialog and the backend end time unchanged.
        page.findViewById(R.id.submit_btn).performClick();

        assertEquals("还车时间未修改", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(end, backend.state().order(orderId).get("end_time").getAsString());
    }
}
