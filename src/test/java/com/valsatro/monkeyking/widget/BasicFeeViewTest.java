/*
 * Tests the order form's fee block, BasicFeeView, against the stub backend. The user signs in,
 * activates a coupon through the app's own API client, and a stored SiteBean names the store and
 * car type. The form then loads its bill when it opens. The test reads the bill rows, the coupon
 * prompt and the total. It then sets a real coupon and the empty no-coupon bean, waiting each time
 * for the total to change. await runs the main looper for the presenter's replies, text reads a
 * TextView, and yuan turns an amount into an int.
 */
package com.valsatro.monkeyking.widget;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.CouponBean;
import com.valsatro.library.bean.SiteBean;
import com.valsatro.library.util.AppConfigStore;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.ordersubmit.OrderSubmitActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order form's fee breakdown (order/calc): bill rows, a chosen coupon taken off the total, the "no coupon" choice. */
@RunWith(RobolectricTestRunner.class)
public class BasicFeeViewTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private static final String PHONE = "13900000005";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void orderFormShowsTheBillWithAndWithoutTheChosenCoupon() throws Exception {
        backend.signIn(PHONE);
        Map<String, String> code = new HashMap<>();
        code.put("couponcode", "WELCOME50");
        // blockingFirst waits for the activation reply, so the user holds the coupon before the
        // form loads; the form then shows one usable coupon.
        RetrofitHelper.getInstance(app).getApiService().activateCoupon(code).blockingFirst();
        SiteBean site = new SiteBean(); // the store and car the car list's sheet stores before it opens the form
        site.setSite_id("101");
        site.setCar_type_id("1001");
        new AppConfigStore(app).setCarSiteJson(new Gson().toJson(site));

        Intent intent = new Intent(app, OrderSubmitActivity.class);
        intent.putExtra("type", "Normal");
        OrderSubmitActivity form = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        BasicFeeView fees = form.findViewById(R.id.view_basic_fee);
        RecyclerView rows = fees.findViewById(R.id.rv_basic_fee);
        // Waits until the bill rows arrive, since the form fetches them in the background after
        // setup.
        await(() -> rows.getAdapter().getItemCount() > 0);

        assertEquals(3, rows.getAdapter().getItemCount()); // rent, then the two service rows
        // The rows are laid out by hand because a RecyclerView creates child views only during
        // layout; without this, getChildAt returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        // Splitting the rent detail on " x ¥" gives the day count and the day price. For example,
        // 3 days at 120 gives ¥360, which must match the amount column.
        String[] rent = text(rows.getChildAt(0), R.id.tv_fee_detail).split(" x ¥"); // "N天 x ¥price" beside the amount
        assertEquals("¥" + Integer.parseInt(rent[0].replace("天", "")) * Integer.parseInt(rent[1]), text(rows.getChildAt(0), R.id.tv_fee_amount));
        assertEquals("不使用优惠券", text(fees, R.id.tv_coupon_prompt));
        assertEquals("(1张可用)", text(fees, R.id.tv_coupon_count));
        // The total without a coupon is the baseline for the next two checks.
        int withoutCoupon = yuan(text(fees, R.id.tv_total_amount));

        CouponBean coupon = new CouponBean(); // what the coupon list hands back
        // The coupon id comes from the server's record of this user, whose first coupon is the one
        // just activated.
        coupon.setId(backend.state().user(PHONE).getAsJsonArray("coupons").get(0).getAsJsonObject().get("id").getAsString());
        fees.setCoupon(coupon);
        // Once the new total arrives it must be exactly 50 lower, and the prompt shows the
        // coupon's value.
        await(() -> yuan(text(fees, R.id.tv_total_amount)) != withoutCoupon);
        assertEquals(withoutCoupon - 50, yuan(text(fees, R.id.tv_total_amount)));
        assertEquals("¥50", text(fees, R.id.tv_coupon_prompt));

        // A bean with no id stands for choosing no coupon; the total returns to the baseline and
        // the coupon payment is 0.
        fees.setCoupon(new CouponBean()); // "不使用优惠券" in the coupon list
        await(() -> yuan(text(fees, R.id.tv_total_amount)) == withoutCoupon);
        assertEquals(withoutCoupon, yuan(text(fees, R.id.tv_total_amount)));
        assertEquals("不使用优惠券", text(fees, R.id.tv_coupon_prompt));
        assertEquals(0, (int) fees.getCouponPay());
    }

    /** Runs the main looper until done (the presenter asks on io and answers on the main thread). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 passes of 20 ms, about 5 s. It returns quietly on timeout and leaves the
        // failure to the assertions.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View fees, int id) {
        return ((TextView) fees.findViewById(id)).getText().toString();
    }

    private static int yuan(String money) {
        // Strips the ¥ sign and parses what is left as a whole number, so an amount with decimals
        // throws NumberFormatException.
        return Integer.parseInt(money.replace("¥", ""));
    }
}
