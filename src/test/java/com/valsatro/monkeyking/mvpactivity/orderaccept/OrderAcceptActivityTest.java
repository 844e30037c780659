/*
 * Drives the settlement screen against the BackendRule backend. openReturnedOrder signs in, funds
 * the balance, then books and pays an order through OrderFixture. It then edits that stored
 * order's status and amount and starts OrderAcceptActivity through its Launcher with the order
 * detail loaded from the API. The tests read the bill lists, tap accept and poll the backend until
 * the order's status reaches 10. A nonzero extra raises the stored amount above what was paid, so
 * the screen shows the still-due row and accept goes through the cashier desk instead of settling
 * at once.
 */
package com.valsatro.monkeyking.mvpactivity.orderaccept;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A returned order's bill shown and settled on the settlement screen ("确认结算") the orders tab opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderAcceptActivityTest {

    /**
     * The balance is set and read back under this phone, so the sign-in, setBalance and balance
     * calls must all use the same value.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both fields are set by openReturnedOrder and read by the tests afterwards, so each test has
     * to call it first.
     */
    private Activity orders;
    private String orderId;

    /** A rent-paid order whose car came back; extra yuan are still due on its bill. */
    private OrderAcceptActivity openReturnedOrder(double extra) throws Exception {
        backend.signIn(PHONE);
        // A balance of 1000 covers the rent paid below and, in the second test, the extra 50
        // charged at the cashier desk.
        backend.state().setBalance(PHONE, 1000);
        // A plain Activity hosts the booking and the Launcher start, and its started intents are
        // read back with shadowOf.
        orders = Robolectric.buildActivity(Activity.class).setup().get();
        // The returned id keys every later backend lookup and the order-detail request.
        orderId = OrderFixture.book(orders, "1001", 2);
        MallService service = RetrofitHelper.getInstance(orders).getApiService();
        OrderFixture.pay(orders, orderId, "3");
        // The status and amount are edited only after payment, so the paid sum stays as it was.
        // For example, a stored amount A becomes A + 50 while A was paid, leaving 50 due.
        backend.state().order(orderId).addProperty("status", 6);
        backend.state().order(orderId).addProperty("amount", backend.state().order(orderId).get("amount").getAsDouble() + extra);

        // as the orders tab's "确认结算" starts it, with the order detail it loaded
        OrderAcceptActivity.Launcher.start(orders, service.getOrderDetail(Collections.singletonMap("orderid", orderId)).blockingFirst());
        // The page is built from the intent the Launcher started, so it reads exactly the extras
        // the Launcher wrote.
        final OrderAcceptActivity page = Robolectric.buildActivity(OrderAcceptActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // Waiting on tv_more_pay's text is how the helper knows the bill has loaded; it is filled
        // in both tests, including the one with nothing due.
        OrderFixture.await(() -> ((TextView) page.findViewById(R.id.tv_more_pay)).getText().length() > 0);
        return page;
    }

    /** The amount shown on the first line of a bill list. */
    private static String firstLine(Activity page, int list) {
        // A RecyclerView binds no child rows until it is measured and laid out, so without these
        // steps getChildAt(0) would have nothing to return.
        RecyclerView lines = page.findViewById(list);
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 2000);
        return ((TextView) lines.getChildAt(0).findViewById(R.id.tv_fee_amount)).getText().toString();
    }

    @Test
    public void aPaidBillIsAcceptedAndTheOrderFinishes() throws Exception {
        OrderAcceptActivity page = openReturnedOrder(0);
        assertEquals(View.GONE, page.findViewById(R.id.ll_more_pay).getVisibility());
        // the bill's rent, service and discount lines, from the order's rent, insurance and coupons
        JsonObject quote = backend.state().order(orderId).getAsJsonObject("quote");
        // Each line is a whole-yuan amount after a ¥ sign, and discounts add a leading minus; a
        // discount of 20 would read "-¥20".
        assertEquals("¥" + quote.get("rent").getAsInt(), firstLine(page, R.id.rv_rent));
        assertEquals("¥" + quote.get("insurance").getAsInt(), firstLine(page, R.id.rv_service));
        assertEquals("-¥" + quote.get("discount").getAsInt(), firstLine(page, R.id.rv_discount));

        page.findViewById(R.id.btn_accept).performClick();
        // The accept tap reaches the backend asynchronously, so the status is polled before it is
        // asserted.
        OrderFixture.await(() -> backend.state().order(orderId).get("status").getAsInt() == 10);

        assertEquals(10, backend.state().order(orderId).get("status").getAsInt());
    }

    @Test
    public void whatIsStillDueIsPaidFromTheBalanceBeforeTheBillIsAccepted() throws Exception {
        OrderAcceptActivity page = openReturnedOrder(50);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_more_pay).getVisibility());
        // The balance is read before paying so the deduction can be checked as a difference.
        double before = backend.state().balance(PHONE);

        page.findViewById(R.id.btn_accept).performClick();
        // With 50 still due, the accept tap starts the cashier desk rather than settling the order
        // directly.
        Intent cashier = shadowOf(page).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("PAY_SETTLEMENT", cashier.getStringExtra("BUNDLE_EXTRA_KEY"));
        // MorePay carries the extra that openReturnedOrder added to the amount.
        assertEquals(50, cashier.getIntExtra("MorePay", 0));
        final CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class, cashier).setup().get();
        // The pay button is tapped only after the pay-method list has rows.
        OrderFixture.await(() -> ((RecyclerView) desk.findViewById(R.id.payMethodRv)).getAdapter().getItemCount() > 0);
        desk.findViewById(R.id.onPay).performClick();
        OrderFixture.await(() -> backend.state().order(orderId).get("status").getAsInt() == 10);

        assertEquals(10, backend.state().order(orderId).get("status").getAsInt());
        // A tolerance of 0.01 is used because the balance is a double.
        assertEquals(before - 50, backend.state().balance(PHONE), 0.01);
    }
}
