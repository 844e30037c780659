/*
 * Pays a new order's rent at CashierDeskActivity, with BackendRule as backend. open sets the
 * balance, books an order, starts the desk from a host activity with purpose RENT and waits for
 * pay-method rows. Tapping onPay starts PayLoadActivity; building that page runs the payment, and
 * the desk then starts PaySuccessActivity for a reported 0 or PayStatusActivity for 1. The tests
 * read those screens from the desk's started intents. Methods are picked by id through the
 * adapter's list, where 8 is the balance method.
 */
package com.valsatro.monkeyking.mvpactivity.pay.cashierdesk;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsatro.library.bean.PayInfoBean;
import com.valsatro.library.bean.PayMethodAvaiBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity;
import com.valsatro.monkeyking.mvpactivity.pay.result.PayStatusActivity;
import com.valsatro.monkeyking.mvpactivity.pay.result.PaySuccessActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rent of a new order paid at the cashier desk the orders tab opens. */
@RunWith(RobolectricTestRunner.class)
public class CashierDeskActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity orders;
    /**
     * Set by open and used to read the order's status and amount from the backend.
     */
    private String orderId;

    private CashierDeskActivity open(double balance) throws Exception {
        backend.signIn(PHONE);
        backend.state().setBalance(PHONE, balance);
        orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        // as the orders tab's "去支付" starts it
        orders = Robolectric.buildActivity(Activity.class).setup().get();
        // The purpose RENT, the order id and 订单管理 are passed in the same order the orders tab
        // uses.
        CashierDeskActivity.Companion.start(orders, "RENT", orderId, "订单管理");
        final CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // Waiting for rows means the methods have loaded before any tap.
        OrderFixture.await(() -> methods(desk).getAdapter().getItemCount() > 0);
        return desk;
    }

    private static RecyclerView methods(CashierDeskActivity desk) {
        RecyclerView rv = desk.findViewById(R.id.payMethodRv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Taps the row of this pay method. */
    private static void choose(CashierDeskActivity desk, int methodId) {
        RecyclerView rv = methods(desk);
        // Rows are matched by the bean's id, so tests name a method by id rather than by position.
        // Child i matches list item i only while every row fits within the laid-out 1920 px.
        List<?> items = ((com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter) rv.getAdapter()).getList();
        for (int i = 0; i < items.size(); i++) {
            if (((PayMethodAvaiBean) items.get(i)).getId() == methodId) rv.getChildAt(i).performClick();
        }
    }

    private Intent payAndWaitForTheNextScreen(CashierDeskActivity desk) throws Exception {
        desk.findViewById(R.id.onPay).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the polled intent is kept in the
        // array.
        OrderFixture.await(() -> (next[0] = shadowOf(desk).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void rentIsPaidFromTheBalance() throws Exception {
        CashierDeskActivity desk = open(1000);
        // The rent is read before paying, so the balance can be checked as 1000 minus it.
        double rent = backend.state().order(orderId).get("amount").getAsDouble();

        Intent load = payAndWaitForTheNextScreen(desk);
        assertEquals(PayLoadActivity.class.getName(), load.getComponent().getClassName());
        // Building the page runs the balance payment, and the desk has already started its result
        // page when setup returns, so no polling is needed here.
        Robolectric.buildActivity(PayLoadActivity.class, load).setup();
        Intent next = shadowOf(desk).getNextStartedActivity();

        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, (int) ((PayInfoBean) next.getSerializableExtra("PAY_RESULT")).getPay_result());
        assertTrue(desk.isFinishing());
        // Status 4 after paying, against 1 for the unpaid order in the other tests.
        assertEquals(4, backend.state().order(orderId).get("status").getAsInt());
        assertEquals(1000 - rent, backend.state().balance(PHONE), 0.01);
    }

    @Test
    public void aBalanceShortOfTheRentPaysNothingAndCannotBeChosen() throws Exception {
        CashierDeskActivity desk = open(10);

        // With only 10 in the balance, the method tried by default is the balance, so the tap
        // gives only a toast, and the status and balance stay unchanged.
        desk.findViewById(R.id.onPay).performClick();
        OrderFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账户余额不足，请充值或选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state().order(orderId).get("status").getAsInt());
        assertEquals(10, backend.state().balance(PHONE), 0.001);

        // Choosing 7 and then 8 leaves 7 selected, because a balance short of the rent keeps
        // method 8 from being chosen.
        choose(desk, 7);
        choose(desk, 8);
        Intent load = payAndWaitForTheNextScreen(desk);
        assertEquals(7, (int) ((PayInfoBean) load.getSerializableExtra("PAY_INFO")).getPay_method());
    }

    @Test
    public void anUnfinishedThirdPartyPaymentLeadsToThePayStatusPage() throws Exception {
        // A zero balance, so method 7 is paid through PayLoadActivity.
        final CashierDeskActivity desk = open(0);
        choose(desk, 7);

        Intent load = payAndWaitForTheNextScreen(desk);
        Robolectric.buildActivity(PayLoadActivity.class, load).setup();
        final Intent[] next = new Intent[1];
        // Unlike the balance case, the desk's next screen appears only after the unfinished
        // payment is reported, so it is polled.
        OrderFixture.await(() -> (next[0] = shadowOf(desk).getNextStartedActivity()) != null);

        assertEquals(PayStatusActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, (int) ((PayInfoBean) next[0].getSerializableExtra("PAY_RESULT")).getPay_result());
        // An unfinished payment leaves the order at status 1.
        assertEquals(1, backend.state().order(orderId).get("status").getAsInt());
    }
}
