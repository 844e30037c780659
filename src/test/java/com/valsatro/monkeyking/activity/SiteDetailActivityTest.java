/*
 * Opens the site detail page through open(), with the extras the car-type search's site list
 * passes, and checks what it loads from the BackendRule seed data. Site 101 shows its name, hours,
 * a count of two comments with the newest one, and a booking button. The click on that button must
 * store the site in the saved car-search JSON and start CarTypeListActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. Site 102 has no comments, so the no-comment view shows and the more
 * link and mark are hidden.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.SiteBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old site page, as a row of the site list opens it from the car-type search: the site, its rating and latest comment; booking goes back to the car types. */
@RunWith(RobolectricTestRunner.class)
public class SiteDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSiteIsShownAndBookingSearchesItsCars() {
        // An empty search is stored first, so booking has a saved search to write the site into,
        // which the test reads back.
        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(new CarSearchBean()));
        SiteDetailActivity page = open("101");
        TextView name = page.findViewById(R.id.site_detail_name);
        // Site details arrive asynchronously; the name being filled marks the load as done before
        // anything else is read.
        AsyncWait.until(() -> name.getText().length() > 0);

        assertEquals("北京南站店", name.getText().toString());
        assertEquals("08:00-22:00", text(page, R.id.site_detail_time));
        assertEquals("查看全部2条评价", text(page, R.id.site_detail_evaluation_more));
        // the newest of its two comments
        assertEquals("取车排队有点久。", text(page, R.id.item_site_detail_evaluation_content));
        TextView book = page.findViewById(R.id.site_detail_evaluation_btn);
        assertEquals("预订车辆", book.getText().toString());

        book.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CarTypeListActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CarSearchBean search = (CarSearchBean) JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class);
        assertEquals("101", search.getSite().getSiteid());
    }

    @Test
    public void aSiteWithoutCommentsSaysSo() {
        SiteDetailActivity page = open("102");
        View none = page.findViewById(R.id.site_detail_none_evaluation);
        // The page may start with the no-comment view hidden, so the test waits for the load to
        // show it.
        AsyncWait.until(() -> none.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, page.findViewById(R.id.site_detail_evaluation_more).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.site_detail_mark).getVisibility());
    }

    private static SiteDetailActivity open(String siteId) {
        SiteBean site = new SiteBean();
        site.setSiteid(siteId);
        // Both the id string and a SiteBean with the same id are passed, together with the
        // car-list origin and changeType 1, matching how the search flow opens the page.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SiteDetailActivity.class)
                .putExtra("SiteDetailFromType", SiteDetailActivity.Companion.getTypeCarList())
                .putExtra("siteDetailId", siteId)
                .putExtra("siteDetail", site)
                .putExtra("changeType", 1);
        return Robolectric.buildActivity(SiteDetailActivity.class, start).setup().get();
    }

    private static String text(SiteDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
