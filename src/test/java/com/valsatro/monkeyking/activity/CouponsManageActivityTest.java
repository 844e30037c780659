/*
 * Opens the coupon screen signed in and waits until the unused tab shows its count. It redeems a
 * code and waits for that count to reach one. Finally it checks that tapping the used tab moves
 * the pager to page 1.
 */
package com.valsatro.monkeyking.activity;

import android.widget.EditText;
import android.widget.RadioButton;

import com.valsatro.library.widget.NoScrollViewPager;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The old coupon screen (the mine tab opens it with no extra): a redeemed code is counted on the unused tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsManageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aRedeemedCouponIsCountedOnTheUnusedTab() {
        backend.signIn("13800000000");
        CouponsManageActivity page = Robolectric.buildActivity(CouponsManageActivity.class).setup().get();
        RadioButton unused = page.findViewById(R.id.unusedCoupon);
        // Waiting until the text starts with the count's bracket means the load has set the tab
        // before the 0 is checked.
        AsyncWait.until(() -> unused.getText().toString().startsWith("未使用("));
        assertEquals("未使用(0)", unused.getText().toString());

        ((EditText) page.findViewById(R.id.edAddCoupons)).setText("SHHQ2025");
        page.findViewById(R.id.btnAddCoupons).performClick();
        // Redeeming is asynchronous, so the test waits for the tab text rather than checking it
        // right after the click.
        AsyncWait.until(() -> "未使用(1)".equals(unused.getText().toString()));

        page.findViewById(R.id.usedCoupon).performClick();
        assertEquals(1, ((NoScrollViewPager) page.findViewById(R.id.couponsViewPager)).getCurrentItem());
    }
}
