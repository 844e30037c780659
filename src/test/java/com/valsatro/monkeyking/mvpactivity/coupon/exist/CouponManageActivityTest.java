/*
 * Tests the coupon wallet and the coupon centre it opens. open signs in, starts the wallet through
 * Companion.start from a bare activity, and waits until the platform tab shows its empty view.
 * Redeeming goes through the dialog behind home_btn_upper; claiming taps the enabled 领取 buttons
 * found by find, which lays a list out on each poll until a match appears. Results are checked in
 * the user's coupons array in the backend and in the counts on the tab labels.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.coupon.gain.CouponGainActivity;
import com.valsatro.monkeyking.mvpactivity.coupon.gain.platfrom.GainPlatformFragment;
import com.valsatro.monkeyking.mvpactivity.coupon.exist.store.CouponStoreFragment;
import com.valsatro.monkeyking.mvpactivity.coupon.gain.store.GainStoreFragment;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A redeem code entered in the coupon wallet the mine tab opens puts its coupon on the store tab; coupons
 * claimed in the coupon centre it opens (去领取优惠券) join the wallet's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponManageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private CouponManageActivity open() throws Exception {
        backend.signIn("13800000000");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        CouponManageActivity.Companion.start(mine);
        final CouponManageActivity page = Robolectric.buildActivity(CouponManageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // the platform tab has loaded (the user has no coupon yet)
        OrderFixture.await(() -> page.findViewById(R.id.no_data_view) != null
                && page.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        return page;
    }

    private static Dialog redeem(CouponManageActivity page, String code) {
        // Opens the redeem dialog, enters the code and confirms. The dialog is returned so callers
        // can check whether it stayed open.
        page.findViewById(R.id.home_btn_upper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_coupon_code)).setText(code);
        dialog.findViewById(R.id.btn_positive).performClick();
        return dialog;
    }

    @Test
    public void redeemedCodeJoinsTheStoreCoupons() throws Exception {
        final CouponManageActivity page = open();
        final TextView store = page.findViewById(R.id.rb_store_coupon);
        // The store tab is selected first, because a redeem refreshes only the tab on show.
        store.performClick();                                          // the redeem refreshes the tab shown

        final Dialog dialog = redeem(page, "shhq2025");
        // Success is seen when the dialog has closed and the store tab's count reads 1.
        OrderFixture.await(() -> !dialog.isShowing() && store.getText().toString().equals("商家优惠券(1)"));

        assertEquals("商家优惠券(1)", store.getText().toString());
        assertEquals(1, backend.state().user("13800000000").getAsJsonArray("coupons").size());
    }

    @Test
    public void aMalformedOrUnknownCodeKeepsTheDialogOpen() throws Exception {
        CouponManageActivity page = open();

        final Dialog dialog = redeem(page, "welcome");                 // neither 8 nor 10 letters/digits
        // "welcome" has 7 characters, so it fails the format check on the device and the toast
        // appears at once, without waiting.
        assertEquals("兑换码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_coupon_code)).setText("NOPE1234");
        dialog.findViewById(R.id.btn_positive).performClick();
        OrderFixture.await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        // Neither failure closes the dialog or adds a coupon.
        assertTrue(dialog.isShowing());
        assertEquals(0, backend.state().user("13800000000").getAsJsonArray("coupons").size());
    }

    @Test
    public void couponsClaimedInTheCouponCentreAreMine() throws Exception {
        CouponManageActivity page = open();
        page.findViewById(R.id.btn_gain_coupon).performClick();
        CouponGainActivity centre = Robolectric.buildActivity(CouponGainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        // Claims the first enabled 领取 button on the centre's platform tab, then on its store tab.
        // Each claim is awaited in the backend before the next.
        find(fragment(centre, GainPlatformFragment.class).getView().findViewById(R.id.couponsRv), CouponManageActivityTest::canClaim).performClick();
        OrderFixture.await(() -> coupons().size() == 1);
        centre.findViewById(R.id.rb_store_coupon).performClick();
        find(fragment(centre, GainStoreFragment.class).getView().findViewById(R.id.couponsRv), CouponManageActivityTest::canClaim).performClick();
        OrderFixture.await(() -> coupons().size() == 2);

        assertEquals(2, coupons().size());
        // The backend keeps coupons in claim order: the platform group first, then the store
        // group.
        assertEquals("501", coupons().get(0).getAsJsonObject().get("groupid").getAsString()); // 新人立减50元
        assertEquals("503", coupons().get(1).getAsJsonObject().get("groupid").getAsString()); // 北京南站店专享20元
        TextView platform = page.findViewById(R.id.rb_platform_coupon);
        // Tapping the platform tab refreshes it, so the count reaches 1 only after the click.
        platform.performClick();
        OrderFixture.await(() -> platform.getText().toString().equals("飞云优惠券(1)"));
        assertEquals("飞云优惠券(1)", platform.getText().toString());
        page.findViewById(R.id.rb_store_coupon).performClick();
        // find fails unless a store_name view reading 北京南站店 appears on the wallet's store tab, so
        // this call is the check itself.
        find(fragment(page, CouponStoreFragment.class).getView().findViewById(R.id.couponsRv),
                v -> v.getId() == R.id.store_name && "北京南站店".equals(((TextView) v).getText().toString()));
    }

    private JsonArray coupons() {
        return backend.state().user("13800000000").getAsJsonArray("coupons");
    }

    /**
     * Matches only the claim button of a row, only while it is enabled and still reads 领取.
     */
    private static boolean canClaim(View view) {
        return view.getId() == R.id.coupon_gain && view.isEnabled() && "领取".equals(((TextView) view).getText().toString());
    }

    /**
     * Returns the first fragment of the type on the activity's support fragment manager. Throws an
     * AssertionError naming the type if there is none, which fails the test.
     */
    private static <T> T fragment(FragmentActivity page, Class<T> type) {
        for (Object f : page.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of the list (laid out) that matches, once the list shows one. */
    private static View find(View list, Predicate<View> match) throws Exception {
        // A one-element array lets the lambda store its result, since it cannot assign a local
        // variable. Each poll lays the list out again, so rows bound after the data arrives are
        // searched too.
        View[] found = new View[1];
        OrderFixture.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return (found[0] = Views.first(list, match)) != null;
        });
        // The await ends without a match on timeout, so the null is turned into a clear failure
        // here.
        assertNotNull("not shown", found[0]);
        return found[0];
    }
}
