/*
 * Tests `CarListAdapter` inside an `EasyRecyclerView`. The `show` and `layout` helpers set it up
 * and are reused by the other adapter tests. Each `Listener` callback appends a string to
 * `clicks`, so one assertion checks both which callbacks fired and their order. Position 0 of
 * every list is an empty `CartypesSortedBean`, so the car or activity rows under test start at
 * child 1. The first test covers the collapsed and expanded quote list and the booking taps. The
 * second covers the activity strip spread across two car rows.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.library.bean.ActivitiesBean;
import com.valsatro.library.bean.CartypesBean;
import com.valsatro.library.bean.CartypesSortedBean;
import com.valsatro.library.bean.PricesBean;
import com.valsatro.library.bean.SiteBean;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Car list: a car type with its sites' quotes; more quotes on demand; booking from the car or a quote. */
@RunWith(RobolectricTestRunner.class)
public class CarListAdapterTest {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in both tests.
     */
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void showsThreeQuotesThenAllAndBooksTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any row is inflated, so attributes the row layouts take from the
        // app theme can resolve.
        activity.setTheme(R.style.AppTheme);
        CarListAdapter adapter = new CarListAdapter(activity);
        adapter.setOnCarItemListener(new Listener());
        List<CartypesSortedBean> items = new ArrayList<>();
        items.add(new CartypesSortedBean());
        items.add(carType("凯美瑞", 5));
        adapter.setList(items);
        RecyclerView list = show(activity, adapter);

        View row = list.getChildAt(1);
        assertEquals("凯美瑞", ((TextView) row.findViewById(R.id.car_type_name)).getText().toString());
        assertEquals(3, ((EasyRecyclerView) row.findViewById(R.id.site_rv)).getAdapter().getItemCount());
        // With 5 sites and 3 quotes shown, the label counts the rest: 5 − 3 = 2.
        assertEquals("查看剩余2个报价", ((TextView) row.findViewById(R.id.more_tv)).getText().toString());

        row.findViewById(R.id.more_ll).performClick();
        // After the "more" tap, the list is laid out again so row 1 is rebound with all five
        // quotes and the "more" bar hidden.
        layout(list);
        EasyRecyclerView quotes = list.getChildAt(1).findViewById(R.id.site_rv);
        assertEquals(5, quotes.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.more_ll).getVisibility());

        // A tap on the car row itself books with the first site, which gives "book 凯美瑞 site0".
        list.getChildAt(1).findViewById(R.id.car_content_ll).performClick();
        // The nested quote list needs its own layout pass so that its fifth child exists.
        layout(quotes);
        // The same quote reports `price` as false from the content area and true from the
        // site-name area, as the asserted sequence shows.
        quotes.getChildAt(4).findViewById(R.id.car_content_ll).performClick();
        quotes.getChildAt(4).findViewById(R.id.site_name_ll).performClick();
        assertEquals("[book 凯美瑞 site0, price 凯美瑞 site4 false, price 凯美瑞 site4 true]", clicks.toString());
    }

    @Test
    public void activityStripRotatesAndGoesToLoginOrLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        CarListAdapter adapter = new CarListAdapter(activity);
        adapter.setOnCarItemListener(new Listener());
        // The login entry has `login_bt` 1 and no URL; the link entry has `login_bt` 0 and a URL.
        ActivitiesBean login = activity("登录领券", 1, null);
        ActivitiesBean link = activity("夏日特惠", 0, "http://127.0.0.1/a");
        List<ActivitiesBean> activities = new ArrayList<>();
        activities.add(login);
        activities.add(link);
        adapter.setActivities(activities);
        List<CartypesSortedBean> items = new ArrayList<>();
        items.add(new CartypesSortedBean());
        // Two car rows are needed because the strip rotates: row 1 shows the first activity
        // (login) and row 2 the second (link, with its arrow shown).
        items.add(carType("A", 1));
        items.add(carType("B", 1));
        adapter.setList(items);
        RecyclerView list = show(activity, adapter);

        assertEquals("登录领券", ((TextView) list.getChildAt(1).findViewById(R.id.acitivities_desc_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.acitivities_login_ll).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.acitivities_arrow_iv).getVisibility());
        list.getChildAt(1).findViewById(R.id.acitivities_ll).performClick();
        list.getChildAt(2).findViewById(R.id.acitivities_ll).performClick();
        assertEquals("[login, activity 夏日特惠]", clicks.toString());
    }

    /**
     * Each site gets an empty `PricesBean`, so quote rows have a non-null prices object to bind.
     * Sites are named site0, site1 and so on, which the click strings refer to.
     */
    private static CartypesSortedBean carType(String name, int sites) {
        CartypesBean car = new CartypesBean();
        car.setCar_type_name(name);
        car.setCapacity(5);
        List<SiteBean> all = new ArrayList<>();
        for (int i = 0; i < sites; i++) {
            SiteBean site = new SiteBean();
            site.setSite_name("site" + i);
            site.setPrices(new PricesBean());
            all.add(site);
        }
        CartypesSortedBean sorted = new CartypesSortedBean();
        sorted.setCartypesBean(car);
        sorted.setAllSites(all);
        return sorted;
    }

    private static ActivitiesBean activity(String description, int loginButton, String url) {
        ActivitiesBean bean = new ActivitiesBean();
        bean.setDescription(description);
        bean.setLogin_bt(loginButton);
        bean.setUrl(url);
        return bean;
    }

    /**
     * With no item animator, changes after a click take effect at the next layout without leftover
     * animating children, so `getChildAt` keeps matching adapter positions.
     */
    static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        EasyRecyclerView list = new EasyRecyclerView(activity);
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * The exact 1080×8000 size is tall enough for every test's rows, so no row is recycled away
     * and child index i is adapter position i.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    /**
     * Formats each callback with its car, site and flag so the expected string can name exactly
     * what was tapped.
     */
    private class Listener implements CarListAdapter.CarItemListener {
        @Override public void onBookClick(CartypesBean car, SiteBean site) { clicks.add("book " + car.getCar_type_name() + " " + site.getSite_name()); }
        @Override public void onActivityLoginClick() { clicks.add("login"); }
        @Override public void onActivityClick(ActivitiesBean bean) { clicks.add("activity " + bean.getDescription()); }
        @Override public void onRecommendClick() { clicks.add("recommend"); }
        @Override public void onSitePriceClick(CartypesBean car, SiteBean site, boolean price) {
            clicks.add("price " + car.getCar_type_name() + " " + site.getSite_name() + " " + price);
        }
    }
}
