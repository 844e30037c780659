/*
 * Opens the old cancel screen for a freshly booked order, the way the order detail starts it: with
 * the order id and a total of 300. It then waits for the fee to load from the backend. Confirming
 * cancels the order, and the test checks the result code handed back, the order's new status and
 * the reason stored by the backend.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Old order detail's cancel: the cancellation fee is shown, then the order is cancelled with the shown reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private OrderCancelActivity open(String orderId) {
        // as OrderDetailActivityNew starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity.class);
        intent.putExtra("orderid", orderId);
        // Passed as a float; the page shows it as ￥300, which the assertion below checks against
        // the amount view.
        intent.putExtra("total_amount", 300f);
        return Robolectric.buildActivity(OrderCancelActivity.class, intent).setup().get();
    }

    @Test
    public void anUnpaidOrderIsCancelledWithTheShownReason() {
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        OrderCancelActivity page = open(orderId);
        TextView total = page.findViewById(R.id.order_detail_cancel_total_tv);
        // The total view filling in marks the fee request's answer, so the amount is read only
        // after it.
        AsyncWait.until(() -> total.getText().length() > 0);
        assertEquals("￥300", ((TextView) page.findViewById(R.id.order_detail_cancel_amount_tv)).getText().toString());

        page.sure(null);
        AsyncWait.until(() -> page.findViewById(R.id.order_detail_cancel_succ_ll).getVisibility() == View.VISIBLE);

        // The caller reads this result code; the backend's order status and stored reason are
        // checked right after.
        assertEquals(28676, org.robolectric.Shadows.shadowOf(page).getResultCode());
        assertEquals(2, backend.state().order(orderId).get("status").getAsInt());
        assertEquals("取消行程", backend.state().order(orderId).get("cancel_reason").getAsString());
    }
}
