/*
 * Opens the store page for a store id posted on the LiveDataBus key STORE_INFO_SITE_ID, then
 * checks the details, comment averages and coupon button the page loads from the in-process
 * backend. The id is posted before the activity is built, so it is there when the page reads it.
 * The third test grows the backend's coupon list through reflection and follows the coupon button
 * to StoreMoreCouponActivity. That list loads a first page of rows, then the rest on a pull-up.
 */
package com.valsatro.monkeyking.mvpactivity.storeinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.coupon.gain.more.StoreMoreCouponActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store page of the store a car list row names, with the store's coupons. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theStoreOfTheRowIsShown() throws Exception {
        // as CarListPresenter.openStore hands the store on
        LiveDataBus.get().with("STORE_INFO_SITE_ID").setValue("201");
        StoreInfoActivity page = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        TextView name = page.findViewById(R.id.store_info_name);
        MainLooper.await(() -> name.getText().length() > 0);
        assertEquals("飞云租车·虹桥站店", name.getText().toString());
        assertEquals("上海市闵行区申贵路1500号",
                ((TextView) page.findViewById(R.id.store_info_info_address_content)).getText().toString());
        assertEquals("021-55500201", ((TextView) page.findViewById(R.id.store_info_info_call_content)).getText().toString());
        // the store's coupon, for anyone (a guest here)
        TextView coupons = page.findViewById(R.id.btn_shop_to_get_coupon);
        // The coupon button shows without a sign-in.
        assertEquals(View.VISIBLE, coupons.getVisibility());
        assertEquals("虹桥站店专享25元", coupons.getText().toString());
    }

    @Test
    public void theSubRatingsAverageTheStoresComments() {
        // store 101's two seed comments rate 5 and 3
        LiveDataBus.get().with("STORE_INFO_SITE_ID").setValue("101");
        StoreInfoActivity page = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        TextView service = page.findViewById(R.id.store_info_comment_service_title);
        MainLooper.waitFor(() -> service.getText().length() > 0);
        assertEquals("服务质量 4.0", service.getText().toString());
        assertEquals("车辆状况 4.0", ((TextView) page.findViewById(R.id.store_info_comment_car_title)).getText().toString());
        assertEquals("服务态度 4.0", ((TextView) page.findViewById(R.id.store_info_comment_convenient_title)).getText().toString());
    }

    @Test
    public void theStoresCouponsComeAPageAtATime() throws Exception {
        // the store has 25 coupons to gain: its seed one and 24 more
        Method seed = State.class.getDeclaredMethod("list", String.class);
        seed.setAccessible(true);
        JsonArray coupons = (JsonArray) seed.invoke(backend.state(), "coupons");
        // Copies of this coupon keep its store, so all 24 count as store 201's.
        JsonObject template = coupons.get(3).getAsJsonObject(); // 504, store 201's
        for (int i = 1; i <= 24; i++) {
            JsonObject more = template.deepCopy();
            // Ids 601 to 624 keep every added coupon distinct.
            more.addProperty("id", String.valueOf(600 + i));
            coupons.add(more);
        }
        // Signs in before opening the page, unlike the guest case above.
        backend.signIn("13800000000");
        LiveDataBus.get().with("STORE_INFO_SITE_ID").setValue("201");
        StoreInfoActivity page = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        TextView name = page.findViewById(R.id.store_info_name);
        MainLooper.await(() -> name.getText().length() > 0);
        page.findViewById(R.id.btn_shop_to_get_coupon).performClick();
        StoreMoreCouponActivity more = Robolectric.buildActivity(StoreMoreCouponActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rows = more.findViewById(R.id.couponsRv);
        // The first page holds at least 20 rows before the pull-up.
        MainLooper.await(() -> rows.getAdapter().getItemCount() >= 20);

        Views.pullUp(more.findViewById(R.id.refresh_layout));
        // After the pull-up the list holds 26 rows: the 25 coupons plus the end row, once
        // everything is loaded.
        MainLooper.await(() -> rows.getAdapter().getItemCount() == 26);
        assertEquals(26, rows.getAdapter().getItemCount()); // 25 coupons and the end row
    }
}
