/*
 * Checks that the order search list opens exactly one detail per tap, even after the list screen
 * has been left and come back to. A booked order is set to status 4, and the list is opened in
 * order-id search mode. The test taps the row's detail link and cycles the activity through pause,
 * stop, restart and resume. It then taps again and expects a single detail intent.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The order search's result list (历史订单): a row's detail link opens that order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListAcitivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void afterComingBackFromADetailTheLinkOpensOneDetail() {
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        // Status 4 is written straight into the backend's order record, so the list request finds
        // the order in that state.
        backend.state().order(orderId).addProperty("status", 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListAcitivity.class)
                .putExtra("flag", "orderId").putExtra("orderid", "13800000000");
        ActivityController<OrderListAcitivity> controller = Robolectric.buildActivity(OrderListAcitivity.class, intent).setup();
        OrderListAcitivity page = controller.get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        AsyncWait.until(() -> list.getAdapter().getCount() > 0);

        // The row view is built fresh from the adapter, since the ListView is never laid out.
        // MainLooper.settle then runs what the click left queued on the main looper.
        list.getAdapter().getView(0, null, list).findViewById(R.id.seeDetail).performClick();
        MainLooper.settle();
        // getNextStartedActivity removes the intent it returns, so the later reads see only what
        // the second tap starts.
        assertEquals(orderId, shadowOf(page).getNextStartedActivity().getStringExtra("ORDERID"));
        // back from the detail
        controller.pause().stop().restart().resume();

        list.getAdapter().getView(0, null, list).findViewById(R.id.seeDetail).performClick();
        MainLooper.settle();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("ORDERID"));
        // A second queued intent here would mean the tap after coming back started the detail
        // twice.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
