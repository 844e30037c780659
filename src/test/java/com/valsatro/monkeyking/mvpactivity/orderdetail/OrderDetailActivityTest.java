/*
 * Opens OrderDetailActivity for a freshly booked unpaid order with the extras the orders tab's
 * edit entry sets, then checks where its buttons lead by reading the intent each tap starts. The
 * helper waits until the header button is visible before returning the page. The store test goes
 * two screens further: it builds StoreInfoActivity and then CommentListActivity from the intents
 * each one started. It idles the main looper after each click so the work that click posted runs
 * before the next intent is read.
 */
package com.valsatro.monkeyking.mvpactivity.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentListActivity;
import com.valsatro.monkeyking.mvpactivity.ordercancel.OrderCancelActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.mvpactivity.storeinfo.StoreInfoActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An unpaid order opened from the orders tab's "修改订单": its buttons lead to the cancel page, the cashier desk and the pick-up store's page. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open and compared with the ORDER_ID extra the next screens receive.
     */
    private String orderId;

    private OrderDetailActivity open() throws Exception {
        backend.signIn("13800000000");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        orderId = OrderFixture.book(orders, "1001", 2);
        // as the orders tab's "修改订单" starts it
        Intent intent = new Intent(orders, OrderDetailActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        // LOCATION_MODIFY true matches the edit entry; under these extras the tests expect the
        // header to read 确认支付 for the unpaid order.
        intent.putExtra("LOCATION_MODIFY", true);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waiting for the header button's visibility keeps the tests from reading buttons before
        // the detail is shown.
        OrderFixture.await(() -> detail.findViewById(R.id.btn_orddtl_to_submit).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theCancelButtonOpensTheCancelPageOfTheOrder() throws Exception {
        OrderDetailActivity detail = open();
        // For an unpaid order the first action slot, op1, reads 取消订单.
        TextView cancel = detail.findViewById(R.id.btn_orddtl_to_op1);
        assertEquals("取消订单", cancel.getText().toString());

        cancel.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderCancelActivity.class.getName(), next.getComponent().getClassName());
        // The cancel page gets the same order id under ORDER_ID, the extra OrderCancelActivityTest
        // sets when it opens that page.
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
        // RENT is the purpose the cashier desk is started with to pay the rent of an unpaid order.
        assertEquals("RENT", next.getStringExtra("BUNDLE_EXTRA_KEY"));
        assertEquals(orderId, next.getStringExtra("ORDER_ID"));
    }

    @Test
    public void thePickUpStoreDetailShowsThatStoreAndOnlyItsComments() throws Exception {
        OrderDetailActivity detail = open();
        detail.findViewById(R.id.btn_orddtl_get_site_detail).performClick();
        // Idling runs the work the click posted to the main looper, so the store's intent exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView name = store.findViewById(R.id.store_info_name);
        // The name arrives asynchronously, so waitFor polls until it has text.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("飞云租车·北京南站店", name.getText().toString());

        // 全部评价: the list's header and the two comments of product 1001's store 101
        store.findViewById(R.id.store_info_comment_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        RecyclerView list = comments.findViewById(R.id.comment_list_recycler);
        // The wait only needs more than one item. The exact check of 3 then means one header plus
        // store 101's two comments, so comments of any other store would make it fail.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
