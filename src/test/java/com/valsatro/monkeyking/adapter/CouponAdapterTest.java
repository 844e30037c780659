/*
 * Checks how CouponAdapter draws coupon rows in two of its states, and how the rows report a tap
 * back through a CouponListener. Each test builds an adapter with plain Activity context, sets a
 * state number, fills it with coupons from the coupon() helper, and shows it in a RecyclerView.
 * The test then reads the row views by child index. The rows are located by resource id, and the
 * text() helper reads their labels.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.CouponBean;
import com.valsatro.library.bean.CouponStoreBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.listener.CouponListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Coupons: the platform's coupons to gain, and a coupon list in its used/overdue states. */
@RunWith(RobolectricTestRunner.class)
public class CouponAdapterTest {

    @Test
    public void gainingACouponReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CouponAdapter adapter = new CouponAdapter(activity);
        // Under state 3 the test expects every row to carry the gain button; the coupon's
        // status_id then decides whether that button is active.
        adapter.setState(3);
        final List<String> gained = new ArrayList<>();
        adapter.setListener(new CouponListener() {
            @Override public void onCouponSelected(CouponBean coupon) { gained.add(coupon.getId()); }
            @Override public void onCouponStoreSelected(CouponStoreBean store) { }
        });
        // The status_id of 0 gives "c1" an active gain button, and the status_id of 1 gives "c2" a
        // disabled one that reads as already gained.
        ArrayList<CouponBean> coupons = new ArrayList<>();
        coupons.add(coupon("c1", 30, 0));
        coupons.add(coupon("c2", 50, 1));
        adapter.setList(coupons);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        // The amount is shown as a whole number after the currency sign, so 30 becomes "¥30".
        assertEquals("¥30", text(list.getChildAt(0), R.id.coupon_amount));
        assertEquals("领取", text(list.getChildAt(0), R.id.coupon_gain));
        assertEquals("已领取", text(list.getChildAt(1), R.id.coupon_gain));
        assertFalse(list.getChildAt(1).findViewById(R.id.coupon_gain).isEnabled());
        // Tapping the gain button should hand that row's bean to onCouponSelected, so only the id
        // of "c1" is recorded.
        list.getChildAt(0).findViewById(R.id.coupon_gain).performClick();
        assertEquals("[c1]", gained.toString());
    }

    @Test
    public void usedCouponsShowTheStampAndNoGainButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CouponAdapter adapter = new CouponAdapter(activity);
        // State 1 is the state in which a used coupon shows its stamp and hides the gain button,
        // as the assertions below expect.
        adapter.setState(1);
        adapter.enableHeader();
        adapter.setHasFooter(true);
        ArrayList<CouponBean> coupons = new ArrayList<>();
        coupons.add(coupon("c1", 30, 0));
        // From the single coupon the test expects three rows: the "not use" row at index 0, the
        // coupon at index 1, and the "all loaded" row at index 2.
        CouponAdapter.CouponListHelper.appendPlaceholderIfNeeded(CouponAdapter.CouponListHelper.prependPlaceholder(coupons));
        adapter.setList(coupons);
        // Position 0 is the "not use" row, so its selection mark is expected to be visible.
        adapter.setSelectedPosition(0);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        assertEquals(3, list.getChildCount());
        assertEquals("不使用优惠券", text(list.getChildAt(0), R.id.item_not_use));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_selected).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.coupon_state).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.coupon_gain).getVisibility());
        assertEquals("已经全部加载完毕", text(list.getChildAt(2), R.id.item_no_more));
    }

    /**
     * Builds a coupon with fixed description and dates; only the id, the amount and the status
     * vary between rows.
     */
    private static CouponBean coupon(String id, int amount, int statusId) {
        CouponBean coupon = new CouponBean();
        coupon.setId(id);
        coupon.setAmount(amount);
        coupon.setStatus_id(statusId);
        coupon.setDescription("满100可用");
        coupon.setStart_date("2024-01-01");
        coupon.setExpdate("2024-12-31");
        return coupon;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
