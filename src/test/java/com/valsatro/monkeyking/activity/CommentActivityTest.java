/*
 * Adds a bad comment through the API as the rating of a finished order. It then opens the store
 * comment list and checks the header's three counts, its average and the filter buttons. The order
 * is moved to status 10 first. markManage completes through blockingFirst before the page is
 * built, so the new comment is there for the first load.
 */
package com.valsatro.monkeyking.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CommentAdapter;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

/** Old order detail's 评价 of the pick-up store: the store's comments, counted and filtered by 好评/中评/差评. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theStoresCommentsAreCountedAndFiltered() {
        Application app = RuntimeEnvironment.getApplication();
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(app, "1001", 2);
        backend.state().order(orderId).addProperty("status", 10);
        // a bad comment on store 101 (the seed has a good and a neutral one), as 评价送积分 sends it
        Map<String, String> form = new HashMap<>();
        form.put("orderid", orderId);
        form.put("rate", "1");
        form.put("comment", "车很脏");
        // blockingFirst waits for the response, so the rating is stored before the comment page
        // starts loading.
        RetrofitHelper.getInstance(app).getApiService().markManage(form).blockingFirst();

        // as the old order detail's car_get_check_tv opens it for a renter, with store 101's phone
        CommentActivity.USER_STATUS = 1;
        Intent intent = new Intent(app, CommentActivity.class).putExtra("EXTRA_BUNDLE_KEY", "ORDER")
                .putExtra("USER_PHONE", "010-55500101").putExtra("USER_STATUS", CommentActivity.USER_STATUS);
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The list sits inside a pull-to-refresh wrapper with a header, so its adapter is a
        // HeaderViewListAdapter. The wrapped CommentAdapter holds only the comment rows, and
        // position 0 of the outer adapter is the header.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        CommentAdapter rows = (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View header = list.getAdapter().getView(0, null, list);
        // Three rows are the two seeded comments plus the one added above. The wait lets the
        // asynchronous load finish before the header texts are read.
        waitFor(() -> rows.getCount() == 3);
        assertEquals("好评(1)", ((Button) header.findViewById(R.id.good)).getText().toString());
        assertEquals("中评(1)", ((Button) header.findViewById(R.id.natural)).getText().toString());
        assertEquals("差评(1)", ((Button) header.findViewById(R.id.bad)).getText().toString());
        assertEquals("3.0", ((TextView) header.findViewById(R.id.tv_commission_count)).getText().toString());

        // Each filter button reloads the rows with only that rating, so the test waits for one row
        // before reading its comment.
        header.findViewById(R.id.good).performClick();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("车况很好，店员很热情。", rows.getItems().get(0).getComment());
        header.findViewById(R.id.bad).performClick();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("车很脏", rows.getItems().get(0).getComment());
    }
}
