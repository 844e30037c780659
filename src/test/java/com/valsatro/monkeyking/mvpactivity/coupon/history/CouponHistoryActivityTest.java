/*
 * Checks that coupons marked used or past their expiry date show up under the history page's used
 * and expired tabs. The test signs in through BackendRule and activates three coupons through the
 * Retrofit API service. It then edits the user's coupon JSON in the backend state directly, so
 * that one coupon counts as used and another as expired. It launches the page through its
 * companion starter and builds the activity from the captured intent. Before asserting, it waits
 * until both tab labels carry a count and the used tab's adapter has rows.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.history;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.CouponBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons that are used up or out of date leave the wallet for the history's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class CouponHistoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void usedAndExpiredCouponsShowOnTheirTabs() throws Exception {
        backend.signIn("13800000000");
        // A bare activity serves only as the Context for RetrofitHelper and as the launcher whose
        // started intent is captured later.
        Activity manage = Robolectric.buildActivity(Activity.class).setup().get();
        RetrofitHelper retrofit = RetrofitHelper.getInstance(manage);
        for (String code : new String[]{"WELCOME50", "WEEKEND30", "BJS20"}) {
            retrofit.getApiService().activateCoupon(Collections.singletonMap("couponcode", code)).blockingFirst();
        }
        // Changing the returned JsonObjects changes what the backend serves afterwards, which is
        // how one coupon becomes used and one expired while the third stays as activated.
        JsonArray mine = backend.state().user("13800000000").getAsJsonArray("coupons");
        ((JsonObject) mine.get(0)).addProperty("used", 1);
        ((JsonObject) mine.get(1)).addProperty("expdate", "2020-01-01");

        // as the coupon wallet's history link starts it
        CouponHistoryActivity.Companion.start(manage);
        Intent started = shadowOf(manage).getNextStartedActivity();
        final CouponHistoryActivity page = Robolectric.buildActivity(CouponHistoryActivity.class, started).setup().get();
        final TextView used = page.findViewById(R.id.rb_used_coupon);
        final TextView expired = page.findViewById(R.id.rb_overdue_coupon);
        // The list is looked up inside the view pager, so this finds the first couponsRv in it,
        // which the assertions below read as the used tab.
        final com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter usedTab = (com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter)
                ((RecyclerView) page.findViewById(R.id.history_view_pager).findViewById(R.id.couponsRv)).getAdapter();
        // each tab loads on its own, and either answer may set the counts first
        OrderFixture.await(() -> used.getText().toString().contains("(") && expired.getText().toString().contains("(")
                && usedTab.getItemCount() > 0);

        // Each label is the tab name with its count in parentheses, so one used and one expired
        // coupon give "(1)" on both.
        assertEquals("已使用(1)", used.getText().toString());
        assertEquals("已过期(1)", expired.getText().toString());
        List<?> usedList = usedTab.getList();
        assertTrue(usedList.size() >= 1);
        // The first row of the used tab must be the coupon marked used above, identified by the
        // name the backend gives it.
        assertEquals("新人立减50元", ((CouponBean) usedList.get(0)).getName());
    }
}
