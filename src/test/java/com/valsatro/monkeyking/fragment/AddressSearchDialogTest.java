/*
 * Drives AddressListActivity's search dialog from the search bar to a chosen result under the
 * BackendRule. The expected pick-up address is then read back through LocationHelper. Each step
 * that shows the dialog or updates its results is followed by idling the main looper.
 */
package com.valsatro.monkeyking.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.library.bean.UserSelectAddressBean;
import com.valsatro.library.util.LocationHelper;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.address.AddressListActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list's search, opened from the address list as the home card starts it (pick-up side). */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aSearchedPlaceBecomesThePickUpAddress() {
        // IS_TAKE_OR_RETURN false opens the list for the pick-up side, so the chosen place is
        // stored as the send-car address.
        Intent intent = new Intent().putExtra("IS_TAKE_OR_RETURN", false);
        AddressListActivity page = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        page.findViewById(R.id.search_ll).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog is found by its "address_search" tag once the click's transaction has run.
        AddressSearchDialog dialog = (AddressSearchDialog) page.getSupportFragmentManager().findFragmentByTag("address_search");
        assertEquals("北京", ((TextView) dialog.getView().findViewById(R.id.city_name_tv)).getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.search_et)).setText("国贸");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.result_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        // Choosing a result closes the page and stores the place as the pick-up address, with a
        // longitude within 1e-4 of 116.4605.
        assertTrue(page.isFinishing());
        UserSelectAddressBean pickUp = new LocationHelper(page).getSendCarAddress();
        assertEquals("国贸", pickUp.getAddressName());
        assertEquals(116.4605, pickUp.getLng(), 1e-4);
    }
}
