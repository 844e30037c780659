/*
 * Runs ChoosePoiActivity as the booking form opens it for the pick-up point, then follows the
 * address search round trip. The store's point is cached first and the activity is started with
 * the booking extras. The test checks the title and radius text, the intent the search field
 * starts, and the result returned once a search broadcast arrives.
 */
package com.valsatro.monkeyking.choosepoi;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.SearchAddressActivity;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old booking form's delivery point picker hands the searched address back as the pick-up point. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePoiActivityTest {

    @Test
    public void aSearchedAddressBecomesThePickUpPoint() {
        SharedPreferencesUtil.getInstance().setCacheLat(39.8652); // the store's point, as BookActivity caches it
        SharedPreferencesUtil.getInstance().setCacheLng(116.3786);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChoosePoiActivity.class);
        // The bundle key is sent back in the broadcast's "flag" extra below; the radius fills the
        // radius sentence.
        open.putExtra("EXTRA_BUNDLE_KEY", "sendcarCB");
        open.putExtra("EXTRA_BOOK_SEND_CAR", true);
        open.putExtra("site_radius", 5);
        ChoosePoiActivity picker = Robolectric.buildActivity(ChoosePoiActivity.class, open).setup().get();
        assertEquals("取车地点", ((Button) picker.findViewById(R.id.ivTitleName)).getText().toString());
        assertEquals("取送车地点仅限车辆5公里范围内", ((TextView) picker.findViewById(R.id.centerImg)).getText().toString());

        // The point cached above is passed on as whole millionths of a degree, so 39.8652 becomes
        // 39865200.
        picker.findViewById(R.id.search_edit).performClick();
        Intent search = shadowOf(picker).getNextStartedActivity();
        assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("FROM_BOOK", search.getStringExtra("FROM"));
        assertEquals(39865200, search.getIntExtra("carPoint_lat", 0));

        Intent found = new Intent("search_address_to_book"); // what the search screen broadcasts for a chosen place
        // The flag repeats the bundle key the picker was opened with.
        found.putExtra("flag", "sendcarCB");
        found.putExtra("search_city", "北京市丰台区永外大街车站路12号");
        found.putExtra("search_Lat", 39.8660);
        found.putExtra("search_Lng", 116.3790);
        picker.sendBroadcast(found);
        // Idling the main looper delivers the broadcast, so the picker can set its result and
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(picker);
        // The picker answers with result code 17, carrying the searched place's text and latitude.
        assertEquals(17, shadow.getResultCode());
        assertEquals("北京市丰台区永外大街车站路12号", shadow.getResultIntent().getStringExtra("POI_KEY"));
        assertEquals(39.8660, shadow.getResultIntent().getDoubleExtra("user_get_lat", 0), 1e-9);
        assertTrue(picker.isFinishing());
    }
}
