/*
 * Drives the place search screen under Robolectric. Typing a place name fills the suggestion list,
 * which the test waits for before tapping the first row. It then waits for the screen to finish
 * and reads the result code and the serialized `location` from the result intent.
 */
package com.valsatro.monkeyking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old "where to take the car": a typed place is suggested, and the picked one comes back with its position. */
@RunWith(RobolectricTestRunner.class)
public class WhereGetCarActivityTest {

    @Test
    public void aSuggestedPlaceIsPicked() {
        WhereGetCarActivity page = Robolectric.buildActivity(WhereGetCarActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_searchaddress)).setText("王府井");
        ListView suggestions = page.findViewById(R.id.lv_searchaddress);
        // Both conditions are needed because the list can be visible before its adapter has rows,
        // and clicking row 0 of an empty adapter would fail.
        AsyncWait.until(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() > 0);

        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        AsyncWait.until(page::isFinishing);

        ShadowActivity shadow = shadowOf(page);
        assertEquals(0x22, shadow.getResultCode());
        location picked = (location) shadow.getResultIntent().getSerializableExtra("search_location");
        // The tolerance of 0.0001 degrees lets the coordinates pass without matching every decimal
        // the search returns.
        assertEquals(39.9149, picked.getLat(), 0.0001);
        assertEquals(116.411, picked.getLng(), 0.0001);
    }
}
