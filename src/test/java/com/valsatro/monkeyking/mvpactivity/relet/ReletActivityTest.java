/*
 * Drives the relet of a booked and paid order from start to finish against the in-process backend
 * of BackendRule. The order's detail page starts the relet page, and a swipe on the date dialog's
 * day wheel changes the quote. Submitting opens the cashier desk, and paying there starts the
 * payment-loading page. Each hop reads the Intent started by the previous activity from its shadow
 * and builds the next activity from it, waiting with OrderFixture.await for network answers.
 * Backend state is read before and after, so the final checks compare the order's end time, its
 * relet record and the balance with what they were.
 */
package com.valsatro.monkeyking.mvpactivity.relet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity;
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.mvpdialog.selectdatetime.SelectDateTimeMVPDialog;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** An order in use extended from its detail page ("续租") to a later return time, the extension paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class ReletActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void twoDaysMoreAreBookedAndPaidAtTheCashierDesk() throws Exception {
        backend.signIn(PHONE);
        // Sets a known balance before booking, so the balance can be compared around the relet
        // payment.
        backend.state().setBalance(PHONE, 2000);
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        final String orderId = OrderFixture.book(orders, "1001", 2);
        OrderFixture.pay(orders, orderId, "3");
        backend.state().order(orderId).addProperty("status", 5);
        // The end time as booked, in "yyyy-MM-dd HH:mm", kept so the relet's shift can be measured
        // against it.
        String end = backend.state().order(orderId).get("end_time").getAsString();

        // as the orders tab opens the order; its "续租" checks the relet and starts the page with the deadline
        Intent intent = new Intent(orders, OrderDetailActivity.class).putExtra("ORDER_ID", orderId);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrderFixture.await(() -> detail.findViewById(R.id.advance_and_relet_card).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_orddtl_to_renew).performClick();
        // A one-element array lets the lambda store the Intent it polls for, since a captured
        // local must be effectively final.
        final Intent[] page = new Intent[1];
        OrderFixture.await(() -> (page[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(ReletActivity.class.getName(), page[0].getComponent().getClassName());
        final ReletActivity relet = Robolectric.buildActivity(ReletActivity.class, page[0]).setup().get();
        final TextView total = relet.findViewById(R.id.total_amount_tv);
        OrderFixture.await(() -> total.getText().length() > 0);

        // the wheel offers later return times: one day past the day offered
        final String offered = total.getText().toString();
        relet.findViewById(R.id.select_time_ll).performClick();
        // Runs pending main-looper work so the dialog fragment is attached before
        // findFragmentByTag looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((SelectDateTimeMVPDialog) relet.getSupportFragmentManager().findFragmentByTag("datetime_dialog")).getView();
        View days = dialog.findViewById(R.id.l_day);
        // One wheel row in pixels is 16 scaled pixels times 2.5. At a scaledDensity of 1.0 that is
        // 40, so the finger goes down at y 140 and up at y 100, dragging the wheel up by one row.
        float item = 16 * days.getResources().getDisplayMetrics().scaledDensity * 2.5f;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100 + item, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
        dialog.findViewById(R.id.btn_time_control_confirm).performClick();
        // The quote shown before the swipe is held in offered, so a change in the total proves the
        // dialog's choice reached the relet page.
        OrderFixture.await(() -> !offered.contentEquals(total.getText()));

        relet.findViewById(R.id.submit_btn).performClick();
        final Intent[] cashier = new Intent[1];
        OrderFixture.await(() -> (cashier[0] = shadowOf(relet).getNextStartedActivity()) != null);
        assertEquals(CashierDeskActivity.class.getName(), cashier[0].getComponent().getClassName());
        assertEquals("PAY_RELET", cashier[0].getStringExtra("BUNDLE_EXTRA_KEY"));
        // On submit the backend stores a relet record on the order holding the amount due, and the
        // page must show that same amount after a yuan sign.
        final int due = backend.state().order(orderId).getAsJsonObject("relet").get("total_amount").getAsInt();
        assertEquals("¥" + due, total.getText().toString());

        final CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class, cashier[0]).setup().get();
        OrderFixture.await(() -> ((RecyclerView) desk.findViewById(R.id.payMethodRv)).getAdapter().getItemCount() > 0);
        // Read just before paying, so only the relet's own charge is measured.
        double before = backend.state().balance(PHONE);
        desk.findViewById(R.id.onPay).performClick();
        final Intent[] load = new Intent[1];
        OrderFixture.await(() -> (load[0] = shadowOf(desk).getNextStartedActivity()) != null);
        assertEquals(PayLoadActivity.class.getName(), load[0].getComponent().getClassName());

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long day = 24 * 3600 * 1000L;
        // Both times are parsed with the same pattern and zone, so two days is 2 × 86,400,000 =
        // 172,800,000 ms between them.
        assertEquals(f.parse(end).getTime() + 2 * day,
                f.parse(backend.state().order(orderId).get("end_time").getAsString()).getTime());
        // Paying settles the pending relet, so its record is gone from the order.
        assertFalse(backend.state().order(orderId).has("relet"));
        // The balance is a double, so the check allows 0.01 for rounding.
        assertEquals(before - due, backend.state().balance(PHONE), 0.01);
    }
}
