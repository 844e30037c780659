/*
 * Starts the duration picker with a caller's list whose first entry becomes the title. It submits
 * without moving the wheel and checks that the page answers code 4 with the first real entry.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Long-term rental request: the duration picker answers code 4 with the chosen entry. */
@RunWith(RobolectricTestRunner.class)
public class SelectDurationActivityTest {

    @Test
    public void theCallersListGivesTitleAndChoice() {
        // HaveCarForLongRentActivity passes its own list: the first entry is the title.
        Intent start = new Intent().putExtra("dataArrays", new String[]{"购买年份", "2020", "2021"});
        SelectDurationActivity page = Robolectric.buildActivity(SelectDurationActivity.class, start).setup().get();
        assertEquals("购买年份", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.btn_submit).performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(4, shadow.getResultCode());
        // With the wheel untouched, the answer is the first entry after the title, 2020.
        assertEquals("2020", shadow.getResultIntent().getStringExtra("result_duration"));
    }
}
