/*
 * Drives TimeFrameActivity in the two modes chosen by the EXTRA_BUNDLE_KEY extra, calling
 * onClose(null) directly with the wheels untouched. In plate mode this gives result code 32 with
 * "京A". In time-frame mode the untouched start and end are refused with a toast, and no result
 * intent is set.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Car owner publishes a car: the two-wheel picker for the plate prefix and the pick-up time frame. */
@RunWith(RobolectricTestRunner.class)
public class TimeFrameActivityTest {

    @Test
    public void thePlatePrefixIsProvinceAndLetter() {
        Intent start = new Intent().putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_LICENSE_NUMBER");
        TimeFrameActivity page = Robolectric.buildActivity(TimeFrameActivity.class, start).setup().get();
        // The wheels stay at their starting positions, so the result shows the picker's initial
        // selection.
        page.onClose(null);

        ShadowActivity shadow = shadowOf(page);
        assertEquals(32, shadow.getResultCode());
        assertEquals("京A", shadow.getResultIntent().getStringExtra("LICENSE_NUMBER_KEY"));
    }

    @Test
    public void aTimeFrameMustEndAfterItStarts() {
        // PublishCarActivity opens it so for the pick-up hours.
        Intent start = new Intent().putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_TIME_FRAME");
        TimeFrameActivity page = Robolectric.buildActivity(TimeFrameActivity.class, start).setup().get();
        // Left untouched, the end time is not after the start, so the check shows the toast and
        // sets no result.
        page.onClose(null);

        assertEquals("结束时间要大于起始时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getResultIntent());
    }
}
