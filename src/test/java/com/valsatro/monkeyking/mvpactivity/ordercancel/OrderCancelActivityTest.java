/*
 * Exercises the cancel screen of an unpaid order against the BackendRule backend. open books an
 * order, starts OrderCancelActivity with its ORDER_ID and waits until the refund title is filled.
 * The tests pick a reason row by position and tap confirm through a helper that waits out the
 * button's half-second guard. They then check the toasts, whether the page finishes, and the
 * status and cancel_reason the backend stored. Row 5 is the other-reason row: its text box must be
 * filled in, and the saved reason is that text after "其他：".
 */
package com.valsatro.monkeyking.mvpactivity.ordercancel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An unpaid order cancelled on the cancel screen its order detail opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open and used to read the order's stored status and reason.
     */
    private String orderId;

    private OrderCancelActivity open() throws Exception {
        backend.signIn("13800000000");
        // The application context is enough for booking, since the page is started from an
        // explicit intent and no host activity is read.
        orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        // as OrderDetailPresenter.openCancel starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        final OrderCancelActivity page = Robolectric.buildActivity(OrderCancelActivity.class, intent).setup().get();
        // Waiting for refundTitle keeps the tests from picking reasons or confirming before the
        // screen has loaded.
        OrderFixture.await(() -> ((TextView) page.findViewById(R.id.refundTitle)).getText().length() > 0);
        return page;
    }

    /** The confirm button takes one tap per half second. */
    private static void confirm(OrderCancelActivity page) throws InterruptedException {
        // 510 ms is just over the guard, so several confirms within one test are all taken; each
        // call costs half a second of real time.
        Thread.sleep(510);
        page.findViewById(R.id.onSure).performClick();
    }

    private static void pickReason(OrderCancelActivity page, int position) {
        RecyclerView reasons = page.findViewById(R.id.reasonRv);
        // The AT_MOST height lets the list size to its rows, up to 2400. The layout call creates
        // those rows, so positions are child indexes that hold only while every row fits.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, 2400);
        reasons.getChildAt(position).performClick();
    }

    @Test
    public void anUnpaidOrderIsCancelledForFree() throws Exception {
        final OrderCancelActivity page = open();
        assertEquals("当前可免费取消", ((TextView) page.findViewById(R.id.refundTitle)).getText().toString());

        pickReason(page, 1);
        confirm(page);
        OrderFixture.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // After a successful cancel, the backend order holds status 2 and the text of the picked
        // row as its reason; row 1 gives "操作失误".
        assertEquals(2, backend.state().order(orderId).get("status").getAsInt());
        assertEquals("操作失误", backend.state().order(orderId).get("cancel_reason").getAsString());
    }

    @Test
    public void aReasonIsNeededAndOtherNeedsItsText() throws Exception {
        final OrderCancelActivity page = open();
        // Confirming with no row picked only shows a toast and leaves the order as it was.
        confirm(page);
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());

        pickReason(page, 5);
        assertEquals(View.VISIBLE, page.findViewById(R.id.other_reason_ll).getVisibility());
        confirm(page);
        // With the text box empty, the cancel is blocked and the page stays open.
        assertEquals("您还未输入取消原因哦", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.other_reason_content)).setText("行程取消");
        confirm(page);
        OrderFixture.await(page::isFinishing);
        assertEquals("其他：行程取消", backend.state().order(orderId).get("cancel_reason").getAsString());
    }

    @Test
    public void anOtherReasonEditedAfterARefusedCancelIsSentAsEdited() throws Exception {
        final OrderCancelActivity page = open();
        // The starting status is kept so it can be restored after the refused attempt.
        int status = backend.state().order(orderId).get("status").getAsInt();
        pickReason(page, 5);
        ((EditText) page.findViewById(R.id.other_reason_content)).setText("行程取消");
        backend.state().order(orderId).addProperty("status", 5);   // the car was taken meanwhile: refused
        confirm(page);
        OrderFixture.await(() -> "已取车的订单不能取消".equals(ShadowToast.getTextOfLatestToast()));

        // With the status restored the retry succeeds. The reason sent must be the text edited
        // after the refusal, not the text of the refused attempt.
        backend.state().order(orderId).addProperty("status", status);
        ((EditText) page.findViewById(R.id.other_reason_content)).setText("改天再租");
        confirm(page);
        OrderFixture.await(page::isFinishing);
        assertEquals("其他：改天再租", backend.state().order(orderId).get("cancel_reason").getAsString());
    }
}
