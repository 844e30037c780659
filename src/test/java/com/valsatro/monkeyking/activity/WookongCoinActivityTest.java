/*
 * Seeds the signed-in user's JSON state with a coin total of 25 and one coin record before the
 * coin screen is built, so the screen's load sees both. It waits until the total text reads "25",
 * then counts the list's own rows.
 */
package com.valsatro.monkeyking.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Old wallet's coin page: the coin total and the coin records of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WookongCoinActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCoinsAndTheirRecordsAreShown() {
        backend.signIn("13800000006");
        JsonObject user = backend.state().user("13800000006");
        // The total is stored as the double 25.0, but the screen must show "25", which checks that
        // the decimal part is dropped.
        user.getAsJsonObject("account").addProperty("wkcoin", 25.0);
        JsonObject record = new JsonObject();
        record.addProperty("type", 6);
        record.addProperty("amount", 25);
        record.addProperty("time", "2026-12-01 10:00:00");
        // The record is added to the user's `wk_records` array in place, before the activity
        // exists; adding it after `setup()` could miss the load.
        user.getAsJsonArray("wk_records").add(record);

        WookongCoinActivity page = Robolectric.buildActivity(WookongCoinActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        // The row count is checked only after the total appears, so the test relies on the records
        // being bound by the time the total is shown.
        AsyncWait.until(() -> "25".equals(((TextView) page.findViewById(R.id.all)).getText().toString()));

        // the list view also counts the pull-to-refresh header and footer
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
