/*
 * Opens AddressListActivity against BackendRule, either for pick-up or for return depending on
 * IS_TAKE_OR_RETURN. It waits for the address list to load, then lays out the list at a fixed size
 * so its rows exist as child views. A district chip is found by its id and exact text and tapped.
 * The page must then finish with the choice stored: a pick-up lands in getSendCarAddress and in
 * the city's history, while a return lands in getPickUpCarAddress and leaves the send address
 * untouched.
 */
package com.valsatro.monkeyking.mvpactivity.address;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.UserSelectAddressBean;
import com.valsatro.library.util.AppConfigStore;
import com.valsatro.library.util.LocationHelper;
import com.valsatro.library.util.UserLocationUtil;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** The pick-up / return place of the rental, chosen among the city's districts. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** As the condition card's address rows open it. */
    private AddressListActivity open(boolean returnSide) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        // false opens the pick-up side, true opens the return side, as the two tests use it.
        intent.putExtra("IS_TAKE_OR_RETURN", returnSide);
        final AddressListActivity page = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        final RecyclerView rows = page.findViewById(R.id.address_rv);
        // Polls until the adapter reports at least two items, so the loaded data is in before any
        // layout happens.
        await(() -> rows.getAdapter().getItemCount() > 1);
        // A RecyclerView creates its item views only during layout. Measuring and laying it out at
        // 1080×4000 makes the rows children, so chip can find them in the view tree.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return page;
    }

    private static View chip(View root, String name) {
        // Matches only a TextView with the id choose_poi_item whose text equals the name exactly.
        // Views.first supplies the match.
        return Views.first(root, v -> v instanceof TextView && v.getId() == R.id.choose_poi_item && name.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void aPickUpDistrictIsStoredAndRemembered() throws Exception {
        AddressListActivity page = open(false);                 // pick-up in 北京 (the default city)
        // Tapping the chip is expected to store the choice and finish the page in the same call;
        // no wait follows.
        chip(page.findViewById(R.id.address_rv), "国贸").performClick();

        assertTrue(page.isFinishing());
        UserSelectAddressBean pickUp = new LocationHelper(page).getSendCarAddress();
        assertEquals("国贸", pickUp.getAddressName());
        assertEquals("BIZ", pickUp.getAddressType());
        // Longitude is compared with a tolerance of 0.0001, so 116.4597 matches anything from
        // 116.4596 to 116.4598.
        assertEquals(116.4597, pickUp.getLng(), 0.0001);
        // The chosen district must sit at index 0 of the history kept for "北京".
        assertEquals("国贸", new AppConfigStore(page).getHistoryAddressList("北京").get(0).getName());
    }

    @Test
    public void aReturnDistrictIsStoredAsTheReturnPlace() throws Exception {
        // Stores the return city before opening, so the return side shows "上海" in city_tv and
        // offers that city's districts.
        new UserLocationUtil(RuntimeEnvironment.getApplication()).setReturnCityName("上海");
        AddressListActivity page = open(true);
        assertEquals("上海", ((TextView) page.findViewById(R.id.city_tv)).getText().toString());
        chip(page.findViewById(R.id.address_rv), "陆家嘴").performClick();

        assertTrue(page.isFinishing());
        LocationHelper places = new LocationHelper(page);
        // On the return side, the choice is read back through getPickUpCarAddress, as the names
        // stand.
        assertEquals("陆家嘴", places.getPickUpCarAddress().getAddressName());
        // Checks that choosing a return place did not also overwrite the send-car address.
        assertNotEquals("陆家嘴", places.getSendCarAddress().getAddressName());
    }
}
