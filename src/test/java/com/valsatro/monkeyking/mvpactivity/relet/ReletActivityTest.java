package com.valsatro.monkeyking.mvpactivity.relet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.CheckReletResult;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J9: a paid order extended from the orders tab ("续租"), the extension paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class ReletActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aDayMoreIsBookedAndPaidAtTheCashierDesk() throws Exception {
        backend.signIn(PHONE);
        backend.state().setBalance(PHONE, 2000);
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        final String orderId = OrderFixture.book(orders, "1001", 2);
        MallService service = RetrofitHelper.getInstance(orders).getApiService();
        OrderFixture.pay(orders, orderId, "3");
        String end = backend.state().order(orderId).get("end_time").getAsString();

        // as the orders tab's "续租" starts it once the relet check passed
        Map<String, String> check = new HashMap<>();
        check.put("order_id", orderId);
        check.put("type", "RELET");
        CheckReletResult allowed = service.checkOrderModify(check).blockingFirst();
        assertEquals(0, allowed.getNeed_pay());
        LiveDataBus.get().with("ORDER_DETAIL").b(service.getOrderDetail(Collections.singletonMap("orderid", orderId)).blockingFirst());
        LiveDataBus.get().with("RELET_DEADLINE").b(allowed.getLast_time());
        final ReletActivity relet = Robolectric.buildActivity(ReletActivity.class, new Intent(orders, ReletActivity.class)).setup().get();
        OrderFixture.await(() -> ((TextView) relet.findViewById(R.id.total_amount_tv)).getText().length() > 0);

        relet.findViewById(R.id.submit_btn).performClick();
        final Intent[] cashier = new Intent[1];
        OrderFixture.await(() -> (cashier[0] = shadowOf(relet).getNextStartedActivity()) != null);
        assertEquals(CashierDeskActivity.class.getName(), cashier[0].getComponent().getClassName());
        assertEquals("PAY_RELET", cashier[0].getStringExtra("BUNDLE_EXTRA_KEY"));
        final int due = backend.state().order(orderId).getAsJsonObject("relet").get("total_amount").getAsInt();

        final CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class, cashier[0]).setup().get();
        OrderFixture.await(() -> ((RecyclerView) desk.findViewById(R.id.payMethodRv)).getAdapter().getItemCount() > 0);
        double before = backend.state().balance(PHONE);
        desk.findViewById(R.id.onPay).performClick();
        final Intent[] load = new Intent[1];
        OrderFixture.await(() -> (load[0] = shadowOf(desk).getNextStartedActivity()) != null);
        assertEquals(PayLoadActivity.class.getName(), load[0].getComponent().getClassName());

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long day = 24 * 3600 * 1000L;
        assertEquals(f.parse(end).getTime() + day,
                f.parse(backend.state().order(orderId).get("end_time").getAsString()).getTime());
        assertFalse(backend.state().order(orderId).has("relet"));
        assertEquals(before - due, backend.state().balance(PHONE), 0.01);
    }
}
