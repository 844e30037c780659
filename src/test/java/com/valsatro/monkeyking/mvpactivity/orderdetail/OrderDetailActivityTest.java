package com.valsatro.monkeyking.mvpactivity.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.ordercancel.OrderCancelActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: an unpaid order opened from the orders tab's "修改订单": its buttons lead to the cancel page and the cashier desk. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private String orderId;

    private OrderDetailActivity open() throws Exception {
        backend.signIn("13800000000");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        orderId = OrderFixture.book(orders, "1001", 2);
        // as the orders tab's "修改订单" starts it
        Intent intent = new Intent(orders, OrderDetailActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("LOCATION_MODIFY", true);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrderFixture.await(() -> detail.findViewById(R.id.btn_orddtl_to_submit).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theCancelButtonOpensTheCancelPageOfTheOrder() throws Exception {
        OrderDetailActivity detail = open();
        TextView cancel = detail.findViewById(R.id.btn_orddtl_to_op1);
        assertEquals("取消订单", cancel.getText().toString());

        cancel.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderCancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("ORDER_ID"));
    }

    @Test
    public void theHeaderButtonOfAnUnpaidOrderOpensTheCashierDeskForTheRent() throws Exception {
        OrderDetailActivity detail = open();
        TextView header = detail.findViewById(R.id.btn_orddtl_to_submit);
        assertEquals("确认支付", header.getText().toString());

        header.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RENT", next.getStringExtra("BUNDLE_EXTRA_KEY"));
        assertEquals(orderId, next.getStringExtra("ORDER_ID"));
    }
}
