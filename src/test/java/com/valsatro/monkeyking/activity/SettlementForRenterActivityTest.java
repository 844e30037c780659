/*
 * Tests the renter's settlement screen on a real order made through OrderFixture and the
 * BackendRule backend. openReturnedOrder books and pays an order, then edits the backend copy to
 * status 6 with its amount raised by the extra still owed, fetches the detail through
 * order/get_detail and opens the page as the orders tab's "确认结算" does. With 50 owed, the bottom
 * button leads to PaymentsPlatformActivity, whose result 36 is handed back to the page; the order
 * must then reach status 10, the balance fall by 50 and the comment page open. With nothing owed,
 * the same button settles at once.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Renter settles a returned car: what is still due is paid from the balance on the pay platform, then the bill is accepted. */
@RunWith(RobolectricTestRunner.class)
public class SettlementForRenterActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set inside openReturnedOrder and read by the tests afterwards, so that helper must run first
     * in each test.
     */
    private String orderId;

    /** A rent-paid order whose car came back, with extra yuan still due, opened as the orders tab's "确认结算" opens it. */
    private SettlementForRenterActivity openReturnedOrder(double extra) throws Exception {
        backend.signIn(PHONE);
        // A balance of 1000 leaves room for the 50 paid from it in the first test.
        backend.state().setBalance(PHONE, 1000);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        orderId = OrderFixture.book(context, "1001", 2);
        OrderFixture.pay(context, orderId, "3");
        JsonObject order = backend.state().order(orderId);
        // Status and amount are written straight into the backend's order before the detail is
        // fetched, so the page sees a returned car with the extra owed: an extra of 50 becomes the
        // "¥50" shown as due, and an extra of 0 gives "¥0".
        order.addProperty("status", 6);
        order.addProperty("amount", order.get("amount").getAsDouble() + extra);
        // The detail is fetched through the same client call the app uses, so the page receives
        // the edited order rather than a hand-built one.
        OrderDetailResult detail = CarLib.getInstance(context).postRequest("{\"orderid\":\"" + orderId + "\"}", "order/get_detail", OrderDetailResult.class);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), SettlementForRenterActivity.class)
                .putExtra("Flag", "确认结算").putExtra("order_detail", detail);
        SettlementForRenterActivity page = Robolectric.buildActivity(SettlementForRenterActivity.class, start).setup().get();
        final TextView due = page.findViewById(R.id.payment_amount_cost);
        // The due amount is filled in asynchronously; the helper returns only once the text is
        // non-empty.
        AsyncWait.until(() -> due.getText().length() > 0);
        return page;
    }

    @Test
    public void theBalanceDueIsPaidOnThePlatformAndTheOrderFinishes() throws Exception {
        SettlementForRenterActivity page = openReturnedOrder(50);
        assertEquals("¥50", ((TextView) page.findViewById(R.id.payment_amount_cost)).getText().toString());
        double before = backend.state().balance(PHONE);

        page.findViewById(R.id.bottom_button).performClick();
        // Clicking starts the platform instead of paying in place; the test then builds that
        // activity itself from the captured intent.
        Intent platform = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentsPlatformActivity.class.getName(), platform.getComponent().getClassName());
        final PaymentsPlatformActivity cashier = Robolectric.buildActivity(PaymentsPlatformActivity.class, platform).setup().get();
        AsyncWait.until(() -> "50".equals(((TextView) cashier.findViewById(R.id.pay_cost_detail)).getText().toString()));
        cashier.findViewById(R.id.bottom_button).performClick();
        assertEquals(36, shadowOf(cashier).getResultCode());

        // Robolectric does not pass results between activities on its own, so the cashier's result
        // code and intent are delivered to the page by hand.
        shadowOf(page).receiveResult(platform, 36, shadowOf(cashier).getResultIntent());
        // The next started activity appearing marks the end of settlement, after which the backend
        // order and balance are checked.
        AsyncWait.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(10, backend.state().order(orderId).get("status").getAsInt());
        // The 0.01 delta absorbs floating-point error in the double balance.
        assertEquals(before - 50, backend.state().balance(PHONE), 0.01);
        assertEquals(CommentSingleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nothing due: the bill is accepted at once, without the pay platform. */
    @Test
    public void aPaidBillIsAcceptedWithoutThePlatform() throws Exception {
        SettlementForRenterActivity page = openReturnedOrder(0);
        assertEquals("¥0", ((TextView) page.findViewById(R.id.payment_amount_cost)).getText().toString());

        page.findViewById(R.id.bottom_button).performClick();
        // With nothing due there is no cashier step; the click itself must lead to the order
        // finishing and the comment page.
        AsyncWait.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(10, backend.state().order(orderId).get("status").getAsInt());
        assertEquals(CommentSingleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
