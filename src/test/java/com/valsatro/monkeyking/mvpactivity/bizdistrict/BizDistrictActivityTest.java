/*
 * Opens BizDistrictActivity with entry_type TYPE_AREA after seeding UserLocationUtil with a
 * one-city config list and a chosen pick-up city. It then checks the district groups loaded from
 * BackendRule. The outer recycler holds one row per group. The first group's inner grid is laid
 * out so its cells exist, a blank padding cell is tapped without effect, and then a real district
 * is tapped. That tap must finish the page and store the district as the send-car address.
 */
package com.valsatro.monkeyking.mvpactivity.bizdistrict;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.CfgCitysResult;
import com.valsatro.library.bean.UserSelectAddressBean;
import com.valsatro.library.util.LocationHelper;
import com.valsatro.library.util.UserLocationUtil;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** The pick-up city's business districts (opened from the old home's address field). */
@RunWith(RobolectricTestRunner.class)
public class BizDistrictActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private BizDistrictActivity open(String city, String cityId) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        UserLocationUtil cityInfo = new UserLocationUtil(app);
        CfgCitysResult config = new CfgCitysResult();
        config.setId(cityId);
        config.setCity(city);
        ArrayList<CfgCitysResult> cities = new ArrayList<>();
        cities.add(config);
        // Stores a config list holding only this city, with its id and name together.
        cityInfo.saveCfgCities(cities);
        UserSelectAddressBean pickUpCity = new UserSelectAddressBean();   // as the city list stores a choice
        pickUpCity.setAddressCity(city);
        // The page reads its city from this stored choice, which holds only the city name and no
        // district.
        cityInfo.setSelectAddressBean(pickUpCity);
        // as RentalMainFragment.onBizDistrictResult starts it
        Intent intent = new Intent(app, BizDistrictActivity.class);
        // TYPE_AREA is the entry type under which the page shows districts.
        intent.putExtra("entry_type", "TYPE_AREA");
        return Robolectric.buildActivity(BizDistrictActivity.class, intent).setup().get();
    }

    @Test
    public void aTappedDistrictBecomesThePickUpAddress() throws Exception {
        final BizDistrictActivity page = open("北京", "1");
        final RecyclerView kinds = page.findViewById(R.id.biz_district_recycler);
        // Waits for the adapter and at least one child row, so getChildAt(0) below returns a view.
        await(() -> kinds.getAdapter() != null && kinds.getChildCount() > 0);
        assertEquals(2, kinds.getAdapter().getItemCount());      // 热门商圈, 机场/车站
        View first = kinds.getChildAt(0);
        assertEquals("热门商圈", ((TextView) first.findViewById(R.id.item_biz_district_name)).getText().toString());
        RecyclerView districts = first.findViewById(R.id.item_biz_district_recyclerView);
        // The inner RecyclerView is measured and laid out at a fixed 1080×2000, so that its cells
        // become child views. Otherwise getChildAt would have nothing to return.
        districts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        districts.layout(0, 0, 1080, 2000);
        // two districts padded to a row of three; the blank cell takes no tap
        assertEquals(3, districts.getAdapter().getItemCount());
        // Index 2 is the padding cell; tapping it must leave the page open.
        districts.getChildAt(2).performClick();
        assertFalse(page.isFinishing());
        // Index 1 is the second real district, which is expected to be "中关村".
        districts.getChildAt(1).performClick();

        assertTrue(page.isFinishing());
        UserSelectAddressBean chosen = new LocationHelper(page).getSendCarAddress();
        assertEquals("中关村", chosen.getAddressName());
        assertEquals("BIZ", chosen.getAddressType());
        // Latitude is compared with a tolerance of 0.0001 around 39.9835.
        assertEquals(39.9835, chosen.getLat(), 0.0001);
    }
}
