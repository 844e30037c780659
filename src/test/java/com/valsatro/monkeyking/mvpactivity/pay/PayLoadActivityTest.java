/*
 * Runs PayLoadActivity as the cashier desk starts it, with a PayInfoBean, and listens on the
 * LiveDataBus "PAY_RESULT" channel for the bean the page posts back. Each test builds the bean
 * from a method, a tn and an Alipay order string, then checks the reported pay_result and whether
 * the page finished. Method 8 is a balance payment and reports 0. Method 7 with an order string
 * reports 1 when the payment is not completed. Method 7 with an empty order string shows a toast
 * and reports nothing.
 */
package com.valsatro.monkeyking.mvpactivity.pay;

import android.app.Activity;
import android.arch.lifecycle.Observer;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.PayInfoBean;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen the cashier desk starts reports each payment's outcome back on "PAY_RESULT". */
@RunWith(RobolectricTestRunner.class)
public class PayLoadActivityTest {

    /**
     * One-slot array, so the lambda observer can store the reported bean.
     */
    private final PayInfoBean[] reported = new PayInfoBean[1];
    private final Observer<Object> result = value -> reported[0] = (PayInfoBean) value;

    @Before
    public void listen() {
        // observeForever has no lifecycle owner, so stop has to remove the observer or later tests
        // would still write into this slot.
        LiveDataBus.get().with("PAY_RESULT").observeForever(result);
        // Cleared after registering, because a LiveData observer is handed the channel's last
        // value when it is added.
        reported[0] = null;
    }

    @After
    public void stop() {
        LiveDataBus.get().with("PAY_RESULT").removeObserver(result);
    }

    private PayLoadActivity pay(int method, String tn, String aliParams) {
        PayInfoBean info = new PayInfoBean();
        info.setPay_method(method);
        info.setPay_type(3);
        // The amount 256 is echoed back on the result, which the balance test checks.
        info.setPay_amount(256f);
        info.setPay_tn(tn);
        info.setPay_ali_params(aliParams);
        // as the cashier desk's presenter starts it with the pay order's answer
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain host activity, so the intent the Companion builds is read back and
        // used to build the page.
        PayLoadActivity.Companion.start(desk, info);
        return Robolectric.buildActivity(PayLoadActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aBalancePaymentIsReportedPaid() throws Exception {
        final PayLoadActivity page = pay(8, "0", null);
        OrderFixture.await(() -> reported[0] != null);

        assertEquals(0, (int) reported[0].getPay_result());
        assertEquals(256f, reported[0].getPay_amount(), 0.001f);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAlipayPaymentLeftUnfinishedIsReportedFailed() throws Exception {
        final PayLoadActivity page = pay(7, "T1", "app_id=1&biz_content=x");
        OrderFixture.await(() -> reported[0] != null);

        assertEquals(1, (int) reported[0].getPay_result());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAlipayPaymentWithoutItsOrderStringStays() throws Exception {
        PayLoadActivity page = pay(7, "T1", "");

        assertEquals("订单信息有误，请重新尝试。", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any delayed post a chance to run; the result must still be null
        // afterwards.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(reported[0]);
        assertFalse(page.isFinishing());
    }
}
