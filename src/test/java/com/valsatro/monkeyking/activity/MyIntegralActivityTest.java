/*
 * Gives the signed-in user a points balance of 128.0 under the account's "jf" and one entry in
 * "jf_records", then opens the points screen. It waits for the total text to start with "128",
 * then counts only the list's data rows.
 */
package com.valsatro.monkeyking.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Old wallet's points: the member's points and their records as the backend keeps them. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePointsAndTheirRecords() {
        backend.signIn("13800000000");
        JsonObject user = backend.state().user("13800000000");
        // 128.0 is stored as a number; matching the total by prefix accepts both "128" and
        // "128.0".
        user.getAsJsonObject("account").addProperty("jf", 128.0);
        JsonObject record = new JsonObject();
        record.addProperty("point", 128);
        record.addProperty("amount", 128);
        record.addProperty("status_name", "租车奖励");
        record.addProperty("time", "2030-05-01 10:00:00");
        user.getAsJsonArray("jf_records").add(record);

        MyIntegralActivity page = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        TextView total = page.findViewById(R.id.all);
        AsyncWait.until(() -> total.getText().toString().startsWith("128"));
        // The pull-to-refresh view wraps the real ListView, whose adapter the count is read from.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        // The ListView adapter's count includes header and footer views; taking them away leaves
        // the data rows, expected to be 1 for the single record.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
