/*
 * Checks the coupon picker that a fee breakdown opens with its usable coupons and the id chosen so
 * far. Each test activates two coupons, fetches the user's status-0 coupons through MallService,
 * and opens the page with that list, with the first coupon marked as chosen. The choice comes back
 * over LiveDataBus on the couponSelectId key. A shared observer records it in a one-slot array.
 * The observer is registered after the page is built and removed after each test. Rows are tapped
 * by index after the list has been measured and laid out by hand.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.use;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.CouponBean;
import com.valsatro.library.util.TrackingKeys;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon an order will use, chosen among its usable coupons on the page the fee breakdown opens. */
@RunWith(RobolectricTestRunner.class)
public class UseCouponActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Holds the last value the bus delivered; "none" means nothing arrived since open reset it,
     * which differs from a delivered coupon whose id is null.
     */
    private final Object[] chosen = {"none"};
    private final Observer<Object> choice = value -> chosen[0] = value;

    @After
    public void stop() {
        // Without this, the forever-observer would keep writing into this test instance after the
        // test ends.
        LiveDataBus.get().with(TrackingKeys.couponSelectId).removeObserver(choice);
    }

    private UseCouponActivity open(ArrayList<CouponBean> usable) {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // as the fee breakdown starts it: the usable coupons and the one chosen so far
        UseCouponActivity.Companion.start(form, usable, new ArrayList<>(Collections.singletonList(usable.get(0).getId())));
        UseCouponActivity page = Robolectric.buildActivity(UseCouponActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        LiveDataBus.get().with(TrackingKeys.couponSelectId).observeForever(choice);
        chosen[0] = "none"; // the bus hands a new observer its last value
        return page;
    }

    /**
     * The list is measured at an exact 1080 width and up to 4000 height, then laid out, so its
     * child rows exist before getChildAt picks one; idling the main looper then runs the work the
     * click posted, such as the bus delivery and finishing.
     */
    private static void tap(UseCouponActivity page, int row) {
        RecyclerView rv = page.findViewById(R.id.couponRv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        rv.getChildAt(row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ArrayList<CouponBean> usableCoupons() {
        backend.signIn("13800000000");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        MallService service = RetrofitHelper.getInstance(app).getApiService();
        for (String code : new String[]{"WELCOME50", "WEEKEND30"}) {
            service.activateCoupon(Collections.singletonMap("couponcode", code)).blockingFirst();
        }
        Map<String, String> mine = new HashMap<>();
        mine.put("status", "0");
        // The "status" of "0" asks for the user's usable coupons, which are the two just
        // activated.
        return new ArrayList<>(service.getUserCoupons(mine).blockingFirst().getCoupons());
    }

    @Test
    public void anotherCouponIsChosenAndHandedBack() {
        ArrayList<CouponBean> usable = usableCoupons();
        String second = usable.get(1).getId();
        UseCouponActivity page = open(usable);

        // Row 0 is the no-coupon row, so coupon rows start at 1 and row 2 is the second coupon.
        tap(page, 2);

        assertEquals(second, ((CouponBean) chosen[0]).getId());
        // Picking a coupon hands it back and closes the page in one step.
        assertTrue(page.isFinishing());
    }

    @Test
    public void noCouponIsAChoiceButTheEndRowIsNot() {
        ArrayList<CouponBean> usable = usableCoupons();
        UseCouponActivity page = open(usable);

        // Row 3 comes after the two coupon rows; tapping it delivers nothing and keeps the page
        // open, so chosen keeps its "none" marker.
        tap(page, 3);
        assertEquals("none", chosen[0]);
        assertFalse(page.isFinishing());

        tap(page, 0);
        // Choosing no coupon arrives as a CouponBean with a null id, not as an absent value.
        assertNull(((CouponBean) chosen[0]).getId());
        assertTrue(page.isFinishing());
    }
}
