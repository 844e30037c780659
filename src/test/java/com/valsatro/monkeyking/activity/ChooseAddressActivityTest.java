/*
 * Exercises the place picker through four entry types. open() starts the page with an entry type,
 * waits for the first site list, then lays the window out so RecyclerView rows exist. The @Before
 * step resets the static requestType, stores a current location and clears the saved address, so
 * chosen() sees only what the page under test writes. Results are checked through result code 7017
 * and the ChooseAddressBean parsed from the stored JSON. rowOf, namesOf and tap lay out a list,
 * read its site names and send a down/up touch pair.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.AreaAdapter;
import com.valsatro.monkeyking.adapter.SiteAdapter;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.CarSearchHelper;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.SiteView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old place picker; nothing in the program opens it, so it is started as the host starts it, by entry type. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void standInBeijing() {
        // requestType is static and survives between tests in one JVM, so it is set back to 0
        // before each test.
        ChooseAddressActivity.requestType = 0;
        // the user stands at 北京南站店
        CarSearchHelper.saveCurrentLocation("北京", 39.8652, 116.3786, "");
        // An empty stored address means a later chosen() can only parse JSON that this test's page
        // wrote.
        UserManager.getInstance().putString(AddressJsonStore.KEY, "");
    }

    @Test
    public void aSiteOfAnAreaGoesBackToTheCaller() {
        ChooseAddressActivity page = open("TYPE_SITE_LIST");
        RecyclerView areas = page.findViewById(R.id.parent_lv);
        RecyclerView sites = page.findViewById(R.id.child_lv);
        // The city from the saved location is the third area, index 2, which is the row tapped
        // below.
        assertEquals(Arrays.asList("机场/火车站", "附近网点", "北京"), ((AreaAdapter) areas.getAdapter()).getList());
        // Before any area is tapped, the site column holds just the site at the saved coordinates.
        assertEquals(Arrays.asList("北京南站店"), namesOf(sites));

        // Tapping the city row lists both of that city's sites; index 1 is the one checked below
        // as id 102.
        rowOf(areas, 2).performClick();
        assertEquals(Arrays.asList("北京南站店", "国贸店"), namesOf(sites));
        // The site row is fetched through rowOf, which lays out the list again so the newly bound
        // row has a view to click.
        rowOf(sites, 1).performClick();

        assertTrue(page.isFinishing());
        assertEquals(7017, shadowOf(page).getResultCode());
        ChooseAddressBean chosen = chosen();
        assertEquals(ChooseAddressBean.TYPE_SITE_ONLY, chosen.getType());
        assertEquals("102", chosen.getSite().getSiteid());
        assertEquals("北京", chosen.getCity());
    }

    @Test
    public void aSearchedPlaceGoesBackWithItsPosition() {
        ChooseAddressActivity page = open("TYPE_SITE_TAKE");
        ((EditText) page.findViewById(R.id.ed_search_address)).setText("王府井");
        ListView found = page.findViewById(R.id.address_lv);
        // Search results arrive asynchronously. While they are shown, the result list is VISIBLE
        // and the area/site container is GONE, as the next two asserts check.
        AsyncWait.until(() -> found.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listview_linear).getVisibility());

        shadowOf(found).performItemClick(0);
        // Picking a searched place finishes the page only after an asynchronous step, so the test
        // waits. The position is then compared to a tolerance of 0.0001.
        AsyncWait.until(page::isFinishing);

        assertEquals(7017, shadowOf(page).getResultCode());
        ChooseAddressBean chosen = chosen();
        assertEquals(ChooseAddressBean.TYPE_ADDR_ONLY, chosen.getType());
        assertEquals("王府井", chosen.getAddress());
        assertEquals(39.9149, chosen.getLocation().getLat(), 0.0001);
        assertEquals(116.411, chosen.getLocation().getLng(), 0.0001);
    }

    @Test
    public void theMapShowsTheSitesAndAListedSiteOpensItsCarTypes() {
        // With map mode stored as false, the page opens on the map with the list hidden, as the
        // next asserts check.
        UserManager.getInstance().setMapMode(false);
        // An empty search is stored so the later site tap has a CarSearchBean to update. It is
        // read back at the end with type 1 and site 101.
        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(new CarSearchBean()));
        ChooseAddressActivity page = open("TYPE_SITE_MAP");
        MapView map = page.findViewById(R.id.map_layout);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.list_layout).getVisibility());

        // the map is centred on the user, where 北京南站店's marker stands: tapping it opens the site's window
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        // The tapped marker adds its info window as a child of the map. The loop keeps the last
        // SiteView child it finds.
        SiteView window = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof SiteView) window = (SiteView) map.getChildAt(i);
        }
        assertEquals("北京南站店", ((TextView) window.findViewById(R.id.site_name)).getText().toString());

        // The title's right button switches to the list: the list shows, the button text becomes
        // the map label, and map mode is stored as true.
        page.findViewById(R.id.ivTitleBtnRight_ll).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.list_layout).getVisibility());
        assertEquals("地图", ((TextView) page.findViewById(R.id.ivTitleRightText)).getText().toString());
        assertTrue(UserManager.getInstance().isMapMode());
        // The list was GONE during the first layout, so the window is laid out again before rowOf
        // looks for a row's view.
        layOut(page);
        rowOf(page.findViewById(R.id.child_lv), 0).performClick();

        // Tapping a listed site returns no result. It starts the car-type list with TYPE 1 and the
        // site under site_key, and writes that type and site into the stored search.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CarTypeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TYPE", 0));
        assertEquals("101", ((SiteBean) next.getSerializableExtra("site_key")).getSiteid());
        CarSearchBean search = JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class);
        assertEquals(1, search.getType());
        assertEquals("101", search.getSite().getSiteid());
    }

    @Test
    public void anotherCityShowsItsSitesAndLeavingHandsItBack() throws Exception {
        ChooseAddressActivity page = open("TYPE_SITE_TAKE");
        // The test builds the picker from the very intent the page sent, so the picker gets
        // exactly the extras the page set.
        page.findViewById(R.id.change_city_linear).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), pick.getComponent().getClassName());

        // The static city list is emptied again so the picker loads the three seeded cities rather
        // than reusing any left over.
        CarEntity.citys.clear();
        ChangeCityActivity picker = Robolectric.buildActivity(ChangeCityActivity.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.city_lv);
        AsyncWait.until(() -> cities.getAdapter().getCount() == 3);
        shadowOf(cities).performItemClick(1);
        // Shanghai's city config as a download leaves it (nothing in the build downloads it yet)
        try (FileWriter config = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "2.json"))) {
            config.write("{\"city\":\"上海\",\"version\":\"1\",\"gps\":{\"lat\":31.2304,\"lng\":121.4737}}");
        }
        // The picker's own result intent is fed back with code 124, as Android would deliver it to
        // the page.
        shadowOf(page).receiveResult(pick, 124, shadowOf(picker).getResultIntent());
        RecyclerView sites = page.findViewById(R.id.child_lv);
        AsyncWait.until(() -> namesOf(sites).equals(Arrays.asList("虹桥站店")));
        assertEquals("上海", ((TextView) page.findViewById(R.id.tv_city_name)).getText().toString());

        // Leaving by the title's left button still returns 7017. The result is a city-only choice
        // carrying the new city and its configured position.
        page.findViewById(R.id.ivTitleBtnLeft).performClick();
        assertTrue(page.isFinishing());
        assertEquals(7017, shadowOf(page).getResultCode());
        ChooseAddressBean chosen = chosen();
        assertEquals(ChooseAddressBean.TYPE_CITY_ONLY, chosen.getType());
        assertEquals("上海", chosen.getCity());
        assertEquals(31.2304, chosen.getLocation().getLat(), 0.0001);
    }

    /**
     * Sends the entry type and get_site_entity "address". It waits until the site adapter has at
     * least one item, then lays the window out, because rowOf needs measured lists.
     */
    private ChooseAddressActivity open(String entryType) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class)
                .putExtra("entry_type", entryType).putExtra("get_site_entity", "address");
        ChooseAddressActivity page = Robolectric.buildActivity(ChooseAddressActivity.class, start).setup().get();
        RecyclerView sites = page.findViewById(R.id.child_lv);
        AsyncWait.until(() -> sites.getAdapter().getItemCount() > 0);
        layOut(page);
        return page;
    }

    /**
     * Measures and lays out the whole decor view at an exact 1080 by 1920, so the RecyclerViews
     * get a size and bind rows for rowOf.
     */
    private static void layOut(ChooseAddressActivity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Re-measures the list at its current size and lays it out in place so recent adapter changes
     * are bound. findViewHolderForAdapterPosition returns null for a row that is not bound.
     */
    private static View rowOf(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the names straight from the adapter's list, in adapter order, casting every item to
     * SiteBean.
     */
    private static java.util.List<String> namesOf(RecyclerView sites) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object site : ((SiteAdapter) sites.getAdapter()).getList()) names.add(((SiteBean) site).getName());
        return names;
    }

    /**
     * Sends a down event and an up event 50 ms later at the same point, so the map sees a tap
     * there.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Parses whatever the page saved under AddressJsonStore.KEY; the setup clears that value
     * before each test.
     */
    private static ChooseAddressBean chosen() {
        return AddressJsonStore.parse(UserManager.getInstance().getString(AddressJsonStore.KEY));
    }
}
