/*
 * Binds two stores to `CarStoresAdapter` and checks the first row's name, price and tags. Only the
 * store tagged "品牌" shows the brand mark. The adapter also writes each store's 1-based position
 * into its site. A tap on the second row's content reports that store to the listener.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.CartypesBean;
import com.valsatro.library.bean.PricesBean;
import com.valsatro.library.bean.SiteBean;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Stores offering a car type: each store's name, tags and price; the tapped store is chosen. */
@RunWith(RobolectricTestRunner.class)
public class CarStoresAdapterTest {

    @Test
    public void storesShowTheirPriceAndTagsAndReportTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarStoresAdapter adapter = new CarStoresAdapter(activity);
        final List<String> chosen = new ArrayList<>();
        adapter.setOnMyItemListener(new CarStoresAdapter.OnCarTypeSelectListener() {
            @Override public void onCarTypeSelected(CartypesBean bean) { chosen.add(bean.getSite().getSite_name()); }
        });
        List<CartypesBean> stores = new ArrayList<>();
        stores.add(store("悟空租车", "国贸店", 199, "品牌"));
        stores.add(store("城市租车", "西站店", 159, "机场"));
        adapter.setList(stores);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        View first = list.getChildAt(0);
        // The group name and the site name are joined with " • ".
        assertEquals("悟空租车 • 国贸店", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        // `avg_final` 199 appears as "199", with no decimals or currency sign.
        assertEquals("199", ((TextView) first.findViewById(R.id.price_tv)).getText().toString());
        // The tag list is joined with " | ".
        assertEquals("便利店 | 洗车", ((TextView) first.findViewById(R.id.tag_tv)).getText().toString());
        // The brand view is visible for the store whose icon tags contain "品牌" and hidden for the
        // one tagged "机场".
        assertEquals(View.VISIBLE, first.findViewById(R.id.brand_tv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.brand_tv).getVisibility());
        // Binding writes the display order back into the bean: the second store, at position 1,
        // gets `sort_site_num` 2.
        assertEquals(2, stores.get(1).getSite().getSort_site_num());
        list.getChildAt(1).findViewById(R.id.content_ll).performClick();
        assertEquals("[西站店]", chosen.toString());
    }

    private static CartypesBean store(String group, String name, int price, String iconTag) {
        SiteBean site = new SiteBean();
        site.setGroup_name(group);
        site.setSite_name(name);
        PricesBean prices = new PricesBean();
        prices.setAvg_final(price);
        site.setPrices(prices);
        // The icon tags are copied into a resizable `ArrayList`, while the plain tags stay a
        // fixed-size `Arrays.asList` list.
        site.setIcon_tags(new ArrayList<>(Arrays.asList(iconTag)));
        site.setTags(Arrays.asList("便利店", "洗车"));
        CartypesBean bean = new CartypesBean();
        bean.setSite(site);
        return bean;
    }
}
