/*
 * Tests the site list opened with the car-list origin and the site-list entry type, with Beijing
 * saved as the city and an empty car search stored. The @Before method opens the page, waits for
 * the sites adapter to fill, then measures and lays out the RecyclerView at 1080 by 4000 pixels so
 * that rows exist as view holders; rowOf relies on that layout. One test picks row 1 and checks
 * the CarTypeListActivity intent against the saved search. The other checks the area headings,
 * which site comes first by distance, and which rows show a distance.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvevik.sineo.library.bean.SiteBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.AreaAdapter;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old site list, as the old car-type list's "take address" opens it: the city's sites; picking one searches its cars. */
@RunWith(RobolectricTestRunner.class)
public class SiteListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private SiteListActivity page;
    private RecyclerView sites;

    @Before
    public void openTheListOfBeijing() {
        // City and empty search are saved before the page is built, so the list loads Beijing's
        // sites and picking one has a stored search to update.
        SharedPreferencesUtil.getInstance().saveCityName("北京");
        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(new CarSearchBean()));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SiteListActivity.class)
                .putExtra("SiteDetailFromType", SiteDetailActivity.Companion.getTypeCarList())
                .putExtra("entry_type", SiteListActivity.Companion.getSiteListType());
        page = Robolectric.buildActivity(SiteListActivity.class, start).setup().get();
        sites = page.findViewById(R.id.siteRv);
        // The adapter is filled asynchronously; layout before it has items would bind no rows.
        AsyncWait.until(() -> sites.getAdapter() != null && sites.getAdapter().getItemCount() > 0);
        // Without an explicit measure and layout, the RecyclerView binds no rows under
        // Robolectric, and findViewHolderForAdapterPosition would give null.
        sites.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        sites.layout(0, 0, 1080, 4000);
    }

    @Test
    public void pickingASiteSearchesItsCars() {
        assertEquals("网点列表", page.getMainTitle().getText().toString());
        // Clicks the end area of the row at adapter position 1, the same position the other test
        // finds 国贸店 at.
        rowOf(1).findViewById(R.id.endLayout).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CarTypeListActivity.class.getName(), next.getComponent().getClassName());
        // The intent's TYPE and the stored search's type must both be 1, and the stored site must
        // be the one passed as site_key.
        assertEquals(1, next.getIntExtra("TYPE", 0));
        SiteBean picked = (SiteBean) next.getSerializableExtra("site_key");
        CarSearchBean search = (CarSearchBean) JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class);
        assertEquals(1, search.getType());
        assertEquals(picked.getSiteid(), search.getSite().getSiteid());
    }

    @Test
    public void sitesWithinFiveKilometresLeadTheListWithTheirDistance() {
        // the chosen place is the default one (Tiananmen): 国贸店 is 4.8 km away, 北京南站店 5.9 km
        List<?> areas = ((AreaAdapter) ((RecyclerView) page.findViewById(R.id.areaRv)).getAdapter()).getList();
        assertEquals(Arrays.asList("附近网点", "其他网点", "北京"), areas);
        assertEquals("国贸店", ((SiteBean) ((com.valsatro.monkeyking.adapter.SiteAdapter) sites.getAdapter()).getList().get(1)).getName());
        // Row 1 shows its distance while row 3 hides it, and the list holds seven items in all.
        assertEquals(View.VISIBLE, rowOf(1).findViewById(R.id.siteRange).getVisibility());
        assertEquals(View.GONE, rowOf(3).findViewById(R.id.siteRange).getVisibility());
        assertEquals(7, sites.getAdapter().getItemCount());
    }

    private View rowOf(int position) {
        return sites.findViewHolderForAdapterPosition(position).itemView;
    }
}
