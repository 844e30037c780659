/*
 * Checks that a finished order's points appear on the points page. The test books and pays an
 * order, sets its status to 6, and accepts the bill through the service. It then opens
 * MyIntegralActivity through its companion start, as the wallet does, and expects the first two
 * records to each carry the floored order amount.
 */
package com.valsatro.monkeyking.mvpactivity.myintegral;

import android.app.Activity;

import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.JFrecordsBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points a finished order earned, on the points page the wallet opens. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aFinishedOrderEarnsItsPoints() throws Exception {
        backend.signIn(PHONE);
        backend.state().setBalance(PHONE, 1000);
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(wallet, "1001", 2);
        // The service is taken from the app's RetrofitHelper so that the bill acceptance goes
        // through the same client the app uses.
        MallService service = RetrofitHelper.getInstance(wallet).getApiService();
        OrderFixture.pay(wallet, orderId, "3");
        // The order is set to status 6 directly in the backend state before acceptOrderBill is
        // called.
        backend.state().order(orderId).addProperty("status", 6);
        Map<String, String> accept = new HashMap<>();
        accept.put("orderid", orderId);
        accept.put("accept", "1");
        service.acceptOrderBill(accept).blockingFirst();
        // Points are the order amount rounded down; an amount of 358.5 gives 358.
        int points = (int) Math.floor(backend.state().order(orderId).get("amount").getAsDouble());

        // as the wallet's points tile starts it
        MyIntegralActivity.Companion.start(wallet);
        // start() launches from the wallet activity, so the intent it built is read from that
        // activity's shadow.
        MyIntegralActivity page = Robolectric.buildActivity(MyIntegralActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        final com.camnter.easyrecyclerview.widget.EasyRecyclerView list = page.findViewById(R.id.recyclerview_integral);
        // The wait is for more than one row, because both of the first two rows are checked below.
        OrderFixture.await(() -> list.getAdapter().getItemCount() > 1);

        List<?> rows = ((com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter) list.getAdapter()).getList();
        assertEquals(points, ((JFrecordsBean) rows.get(0)).getPoint().intValue());
        assertEquals(points, ((JFrecordsBean) rows.get(1)).getPoint().intValue());
    }
}
