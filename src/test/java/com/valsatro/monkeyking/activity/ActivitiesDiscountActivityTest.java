/*
 * Opens ActivitiesDiscountActivity with a list of two offers, ids 7 and 9, with 9 preselected. It
 * then taps rows and reads the id posted on the LiveDataBus key "activity_id". Row 0 is a leading
 * row that posts an empty id. Rows after it map to the list shifted by one.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Looper;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.ActivitiesDiscountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the order form's discount activity (BasicFeeView opens the list with "list" and "select"). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesDiscountActivityTest {

    /**
     * Builds the extras "list" and "select", with 9 selected, the way the order form passes them.
     */
    private ActivitiesDiscountActivity open() {
        ArrayList<ActivitiesDiscountBean> list = new ArrayList<>();
        for (String id : new String[]{"7", "9"}) {
            ActivitiesDiscountBean bean = new ActivitiesDiscountBean();
            bean.setId(id);
            bean.setName("满减" + id);
            list.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesDiscountActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("select", "9");
        return Robolectric.buildActivity(ActivitiesDiscountActivity.class, intent).setup().get();
    }

    @Test
    public void aChosenActivityIsPostedAndTheListCloses() {
        ActivitiesDiscountActivity page = open();
        // Row 1 is the first offer, id 7, not the second one.
        page.onItemClick(null, 1);
        // Runs the main looper so the bus value is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7", LiveDataBus.get().with("activity_id").getValue());
        // Choosing an offer also closes the list.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLeadingRowMeansNoActivity() {
        ActivitiesDiscountActivity page = open();
        // Row 0 comes before the offers and posts an empty id, which clears the choice.
        page.onItemClick(null, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", LiveDataBus.get().with("activity_id").getValue());
    }
}
