/*
 * Opens the remote-return picker with no extras and waits for both lists to fill. It taps the
 * second pick-up city, then the first return city. It checks that the stored ChooseAddressBean
 * holds both cities with type 6, and that the page finished with 7017.
 */
package com.valsatro.monkeyking.activity;

import android.os.Looper;
import android.widget.ListView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Returning the car in another city (the old home's 异地还车 picker: pick-up city, then its return city). */
@RunWith(RobolectricTestRunner.class)
public class ChooseRemoteActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theChosenReturnCityIsStoredWithThePickUpCity() throws Exception {
        ChooseRemoteActivity page = Robolectric.buildActivity(ChooseRemoteActivity.class).setup().get();
        ListView cities = page.findViewById(R.id.parent_lv);
        ListView returnCities = page.findViewById(R.id.child_lv);
        // Polls up to 250 times with a 20 ms sleep, about five seconds, idling the main looper
        // each round so posted work runs. The loop stops as soon as the return list has an item.
        for (int i = 0; i < 250 && returnCities.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected cities are read from the adapters before clicking, so the asserts do not
        // depend on the seed's text.
        String pickUp = (String) cities.getAdapter().getItem(1);
        // AdapterView.performItemClick with a null view still calls the item click listener with
        // that position and id.
        cities.performItemClick(null, 1, 1);
        String back = (String) returnCities.getAdapter().getItem(0);
        returnCities.performItemClick(null, 0, 0);

        ChooseAddressBean chosen = AddressJsonStore.parse(UserManager.getInstance().getString(AddressJsonStore.KEY));
        assertEquals(pickUp, chosen.getCity());
        assertEquals(back, chosen.getReturnCity());
        assertEquals(6, chosen.getType());
        assertEquals(7017, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
