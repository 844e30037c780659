/*
 * Walks the owner's two-step long-rent offer. The first step refuses to continue without a car
 * type. After the brand config is fetched, the type row starts the picker for a result, and the
 * test feeds back CarSortListActivityTest's pick of "大众 朗逸" along with a VIN. The next button then
 * starts the second step, with a "longapply" string naming OWNER_APPLY and the car. Given a
 * contact name, the second step must show its success panel and set RESULT_OK.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.view.sortlist.CarSortListActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owner offers a car for long-term rent: the car type picked on the first step is offered with a contact on the second. */
@RunWith(RobolectricTestRunner.class)
public class HaveCarForLongRentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePickedCarIsOfferedWithAContact() {
        backend.signIn("13800000000");
        HaveCarForLongRentActivity first = Robolectric.buildActivity(HaveCarForLongRentActivity.class).setup().get();
        // Called before any car type is picked, so only the "请选择车型" toast is expected.
        first.onNextButton(null);
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        // The brand config is fetched before the type row is clicked; pick then builds the result
        // for that picker intent.
        CarSortListActivityTest.fetchBrandConfig();
        first.findViewById(R.id.longrent_car_type_rl).performClick();
        Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;
        // The picker's reply goes straight back to the first step through receiveResult, as if the
        // user chose the car there.
        shadowOf(first).receiveResult(picker, Activity.RESULT_OK, CarSortListActivityTest.pick(picker, "大众 朗逸"));
        ((EditText) first.findViewById(R.id.VIN_edittext)).setText("LSVAB4BR0EN123456");
        first.onNextButton(null);
        Intent second = shadowOf(first).getNextStartedActivityForResult().intent;
        // The "longapply" extra is checked only by substring, so its layout may change as long as
        // both values stay in it.
        assertTrue(second.getStringExtra("longapply").contains("OWNER_APPLY"));
        assertTrue(second.getStringExtra("longapply").contains("大众 朗逸"));

        HaveCarForLongRentActivity2 page = Robolectric.buildActivity(HaveCarForLongRentActivity2.class, second).setup().get();
        ((EditText) page.findViewById(R.id.longrent2_contact_et)).setText("王五");
        page.sure(null);
        AsyncWait.until(() -> page.findViewById(R.id.longrent2_success_rl).getVisibility() == View.VISIBLE);
        // RESULT_OK here, while the customer's request screen in LongRentActivity2Test ends with
        // result code 1.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
