/*
 * Lists two provinces with `CityAdapter`, each of whose cities is looked up by province id in the
 * province-to-city map. All city groups start collapsed. `toggleItem` opens a province, and
 * opening another province closes the first. Toggling an open province again closes it. A tap on a
 * city in an open group reports it through the listener.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.library.bean.CfgCitysResult;
import com.valsatro.library.bean.ProvinceBean;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Choosing the city: provinces unfold to their cities; the chosen city is reported. */
@RunWith(RobolectricTestRunner.class)
public class CityAdapterTest {

    @Test
    public void openingAProvinceShowsItsCitiesAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityAdapter adapter = new CityAdapter(activity, 1);
        final List<String> chosen = new ArrayList<>();
        adapter.setOnCityListener(new CityAdapter.OnCityListener() {
            @Override public void onCitySelected(CfgCitysResult city) { chosen.add(city.getCity()); }
        });
        HashMap<String, ArrayList<CfgCitysResult>> cities = new HashMap<>();
        // The map keys "11" and "44" must equal the province ids set below, or the province rows
        // find no cities.
        cities.put("11", list(city("北京")));
        cities.put("44", list(city("广州"), city("深圳")));
        adapter.setProvinceCityMap(cities);
        ArrayList<ProvinceBean> provinces = new ArrayList<>();
        provinces.add(province("11", "北京市"));
        provinces.add(province("44", "广东省"));
        adapter.setList(provinces);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);
        // Before any toggle, the cities of row 1 are hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.choose_city_city_flex_item).getVisibility());

        adapter.toggleItem(1);
        // Each `toggleItem` is followed by a layout pass so the rows are rebound with their new
        // open or closed state.
        CarListAdapterTest.layout(list);
        ViewGroup guangdong = list.getChildAt(1).findViewById(R.id.choose_city_city_flex_item);
        assertEquals(View.VISIBLE, guangdong.getVisibility());
        // Guangdong's two cities give two children in its group, and index 1 is 深圳.
        assertEquals(2, guangdong.getChildCount());
        TextView shenzhen = guangdong.getChildAt(1).findViewById(R.id.choose_city_city_item);
        shenzhen.performClick();
        assertEquals("[深圳]", chosen.toString());

        adapter.toggleItem(0);
        CarListAdapterTest.layout(list);
        ViewGroup beijing = list.getChildAt(0).findViewById(R.id.choose_city_city_flex_item);
        TextView current = beijing.getChildAt(0).findViewById(R.id.choose_city_city_item);
        // The only city under 北京 is drawn in `color_4270ed`.
        assertEquals(ContextCompat.getColor(activity, R.color.color_4270ed), current.getCurrentTextColor());
        // Opening province 0 has closed province 1, so only one group is open at a time.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.choose_city_city_flex_item).getVisibility());
        adapter.toggleItem(0);
        CarListAdapterTest.layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.choose_city_city_flex_item).getVisibility());
    }

    /**
     * Builds an `ArrayList`, since that is the value type the adapter's map takes.
     */
    private static ArrayList<CfgCitysResult> list(CfgCitysResult... cities) {
        ArrayList<CfgCitysResult> list = new ArrayList<>();
        for (CfgCitysResult c : cities) list.add(c);
        return list;
    }

    private static CfgCitysResult city(String name) {
        CfgCitysResult city = new CfgCitysResult();
        city.setCity(name);
        return city;
    }

    private static ProvinceBean province(String id, String name) {
        ProvinceBean province = new ProvinceBean();
        province.setId(id);
        province.setName(name);
        return province;
    }
}
