/*
 * Runs CouponFragment inside OldScreenHostActivity against BackendRule, with a signed-in user.
 * Each test types a code into edAddCoupons and clicks btnAddCoupons through redeem, then checks
 * the latest toast, the counts the fragment reports and the list it shows. Answers that arrive
 * later are awaited with waitFor, which runs the main looper until a condition holds. The cases
 * are a successful redemption that adds the first unused coupon, three refused codes, and a reply
 * that arrives after the fragment has lost its view.
 */
package com.valsatro.monkeyking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.library.bean.CouponBean;
import com.valsatro.monkeyking.R;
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
public class CouponFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private CouponFragment fragment;
    /**
     * Written only by the count listener set in setUp: index 0 holds unused, 1 holds used and 2
     * holds expired. All three stay 0 until the fragment first reports.
     */
    private final int[] counts = new int[3];

    @Before
    public void setUp() {
        // Signs in before the fragment is created and attached, so the user is already in place
        // when the fragment starts up.
        backend.signIn("13800000000");
        OldScreenHostActivity host = Robolectric.buildActivity(OldScreenHostActivity.class).setup().get();
        fragment = new CouponFragment();
        Bundle args = new Bundle();
        // Opens the tab for unused coupons, so a redeemed coupon is expected in this list and in
        // counts[0].
        args.putInt("STATUS_TYPE", CouponFragment.Companion.getUNUSED());
        fragment.setArguments(args);
        fragment.setCountListener((unused, used, expired) -> {
            counts[0] = unused;
            counts[1] = used;
            counts[2] = expired;
        });
        // commitNow attaches the fragment synchronously, so requireView works as soon as setUp
        // returns. base_fl_container comes from layout_base, the host's layout.
        host.getSupportFragmentManager().beginTransaction().add(R.id.base_fl_container, fragment).commitNow();
    }

    private View find(int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * Sets the code and clicks at once, without waiting; each caller decides whether and how to
     * wait for the outcome.
     */
    private void redeem(String code) {
        ((EditText) find(R.id.edAddCoupons)).setText(code);
        find(R.id.btnAddCoupons).performClick();
    }

    @Test
    public void redeemedCodeJoinsTheUnusedList() {
        // Waits for the empty state, meaning the initial load has finished, so the redemption does
        // not race that load's reply.
        waitFor(() -> find(R.id.couponEmpty).getVisibility() == View.VISIBLE);

        redeem("SHHQ2025");
        // The listener reporting one unused coupon marks the point where the list has been
        // refreshed with the redeemed coupon.
        waitFor(() -> counts[0] == 1);

        assertEquals("兑换成功，优惠券已放入您的账户", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, find(R.id.refreshLayout).getVisibility());
        EasyRecyclerView list = (EasyRecyclerView) find(R.id.recyclerView);
        CouponBean coupon = (CouponBean) ((com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter) list.getAdapter()).getItem(0);
        assertEquals("虹桥站店专享25元", coupon.getName());
    }

    @Test
    public void badCodesAreRefused() {
        // The first two toasts are asserted with no waiting, so they must appear during the click
        // itself. Only the third code needs waitFor to get its answer.
        redeem("WELCOME50");
        assertEquals("兑换码错误", ShadowToast.getTextOfLatestToast());

        redeem("");
        assertEquals("未输入兑换码", ShadowToast.getTextOfLatestToast());

        redeem("ZZZZ9999");
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRedeemAnsweredAfterTheTabLostItsViewStillSucceeds() {
        waitFor(() -> find(R.id.couponEmpty).getVisibility() == View.VISIBLE);

        redeem("SHHQ2025");
        // Detaching destroys the fragment's view but keeps the fragment. The toast is still
        // expected, so handling the reply must not depend on the view.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();   // as a pager does two tabs away
        waitFor(() -> "兑换成功，优惠券已放入您的账户".equals(ShadowToast.getTextOfLatestToast()));
    }
}
