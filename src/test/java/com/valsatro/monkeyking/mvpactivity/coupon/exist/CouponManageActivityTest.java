package com.valsatro.monkeyking.mvpactivity.coupon.exist;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a redeem code entered in the coupon wallet the mine tab opens puts its coupon on the store tab. */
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
        store.performClick();                                          // the redeem refreshes the tab shown

        final Dialog dialog = redeem(page, "shhq2025");
        OrderFixture.await(() -> !dialog.isShowing() && store.getText().toString().equals("商家优惠券(1)"));

        assertEquals("商家优惠券(1)", store.getText().toString());
        assertEquals(1, backend.state().user("13800000000").getAsJsonArray("coupons").size());
    }

    @Test
    public void aMalformedOrUnknownCodeKeepsTheDialogOpen() throws Exception {
        CouponManageActivity page = open();

        final Dialog dialog = redeem(page, "welcome");                 // neither 8 nor 10 letters/digits
        assertEquals("兑换码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_coupon_code)).setText("NOPE1234");
        dialog.findViewById(R.id.btn_positive).performClick();
        OrderFixture.await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, backend.state().user("13800000000").getAsJsonArray("coupons").size());
    }
}
