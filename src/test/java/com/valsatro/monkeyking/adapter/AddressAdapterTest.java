/*
 * Feeds `AddressAdapter` a two-item list: position 0 becomes the recent-places row and position 1
 * the "商圈" district group. Recent places come from `AppConfigStore`, saved under the city "北京".
 * Taps on a recent place and on a district are recorded through the listener in order. Changing
 * the keyword to another city then hides the recent-places row.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsatro.library.bean.BizDistrictsBean;
import com.valsatro.library.bean.LocationBean;
import com.valsatro.library.bean.MallTypeBean;
import com.valsatro.library.util.AppConfigStore;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Pick-up place: the city's recent places and its districts by type; a tapped place is reported. */
@RunWith(RobolectricTestRunner.class)
public class AddressAdapterTest {

    @Test
    public void recentPlacesAndDistrictsReportTheTappedPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // History is stored under the city name, and the keyword set below must be the same city
        // for the recent-places row to be shown.
        new AppConfigStore(activity).addHistoryLocation("北京", "国贸", new LocationBean());
        AddressAdapter adapter = new AddressAdapter(activity);
        final List<String> picked = new ArrayList<>();
        adapter.setOnMyListener(new AddressAdapter.AddressListener() {
            @Override public void onDistrictSelected(BizDistrictsBean bean) { picked.add(bean.getName()); }
            @Override public void onSubwayOpen() { picked.add("subway"); }
        });
        MallTypeBean malls = new MallTypeBean();
        malls.setType_name("商圈");
        ArrayList<BizDistrictsBean> districts = new ArrayList<>();
        districts.add(district("三里屯"));
        districts.add(district("西单"));
        malls.setBiz_districts(districts);
        List<Object> items = new ArrayList<>();
        // Position 0 is an `Integer`, not a `MallTypeBean`; the adapter draws that position as the
        // recent-places row.
        items.add(0);
        items.add(malls);
        adapter.setKeyword("北京");
        adapter.setList(items);
        // Reuses the car list helpers, which lay the list out at 1080×8000 so every row exists as
        // a child at its own position.
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        ViewGroup history = list.getChildAt(0).findViewById(R.id.history_fl);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.history_ll).getVisibility());
        history.getChildAt(0).findViewById(R.id.choose_poi_item).performClick();
        ViewGroup mall = list.getChildAt(1).findViewById(R.id.district_fl);
        assertEquals(2, mall.getChildCount());
        mall.getChildAt(1).findViewById(R.id.choose_poi_item).performClick();
        // The order traces the two taps: first the recent place "国贸", then the second district
        // "西单" at index 1 of the group.
        assertEquals("[国贸, 西单]", picked.toString());

        adapter.setKeyword("上海");
        // A fresh layout pass lets row 0 be rebound with the new keyword "上海", which has no saved
        // history.
        CarListAdapterTest.layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.history_ll).getVisibility());
    }

    private static BizDistrictsBean district(String name) {
        BizDistrictsBean bean = new BizDistrictsBean();
        bean.setName(name);
        return bean;
    }
}
