/*
 * Shows CouponRulesDialog on a DialogHostActivity against BackendRule and checks how it uses the
 * backend's answer. Coupon "501" must fill coupon_explain with its rules text, and the unknown
 * coupon "999" must produce a toast carrying the server's message. Both tests poll with waitFor
 * because the answer arrives after showCouponRules returns.
 */
package com.valsatro.monkeyking.fragment;

import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpdialog.DialogHostActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

@RunWith(RobolectricTestRunner.class)
public class CouponRulesDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private DialogHostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    @Test
    public void showsTheRulesOfACouponToGain() {
        CouponRulesDialog dialog = new CouponRulesDialog();
        // The arguments are the fragment manager, the coupon id and an explain type. Both tests
        // pass the same type, so only the id differs between them.
        dialog.showCouponRules(host.getSupportFragmentManager(), "501", "COUPON_EXPLAIN_TYPE_UNASSIGNED");
        // The view is read right after showCouponRules, so it exists at that point. Its text stays
        // empty until the reply is applied, which is why the next line polls on its length.
        TextView explain = dialog.getView().findViewById(R.id.coupon_explain);

        waitFor(() -> explain.getText().length() > 0);
        assertEquals("新人立减50元：订单满200元可用；领取后30天内有效；全部门店可用。", explain.getText().toString());
    }

    @Test
    public void unknownCouponShowsTheServerMessage() {
        new CouponRulesDialog().showCouponRules(host.getSupportFragmentManager(), "999", "COUPON_EXPLAIN_TYPE_UNASSIGNED");
        waitFor(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
