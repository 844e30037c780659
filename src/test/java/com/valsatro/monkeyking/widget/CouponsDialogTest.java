/*
 * Robolectric tests of CouponsDialog in two settings. The first builds the real MainActivity with
 * the backend rule in place. It waits until a CouponsDialog fragment tagged "coupons" exists and
 * has created its view, checks for two children in the points group, taps page 0, and checks both
 * the web-view intent that was started and that the fragment has been removed. The second shows a
 * hand-built dialog with a single picture on a bare FragmentActivity, expects the points group to
 * be hidden, and expects a tap to start the car list. Both tests tap through tapPage, which forces
 * a layout when the pager has no page children yet.
 */
package com.valsatro.monkeyking.widget;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.valsatro.library.bean.PicUrlBean;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.library.util.AppConfigStore;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/** The home coupon pop-up (pictures of activities/mall/popup_home) and where a tapped picture leads. */
@RunWith(RobolectricTestRunner.class)
public class CouponsDialogTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own rule
     * around it.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void homePopupShowsTheActivitiesAndOpensTheTappedOnesPage() {
        // This is written before buildActivity, so the value is already in the store when
        // MainActivity's setup runs.
        new AppConfigStore(RuntimeEnvironment.getApplication()).setShowNavi(false);
        // setup() takes the activity through create, start, resume and visible, as Robolectric's
        // controller defines it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda below keep the fragment it finds, because a lambda
        // may capture only effectively final locals.
        CouponsDialog[] dialog = new CouponsDialog[1];
        // The condition requires the view as well as the fragment, because a fragment that has
        // been added but not yet created still returns null from getView().
        waitFor(() -> (dialog[0] = (CouponsDialog) main.getSupportFragmentManager().findFragmentByTag("coupons")) != null
                && dialog[0].getView() != null);
        View content = dialog[0].getView();
        assertEquals(2, ((LinearLayout) content.findViewById(R.id.coupons_points_group)).getChildCount());

        tapPage(content, 0);

        // getNextStartedActivity returns and removes the oldest intent the shadow recorded, so
        // this is the intent fired by the tap above.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra key must match the one the dialog uses, or the extra comes back null and the
        // title check below throws.
        WebViewConfigEntity page = (WebViewConfigEntity) web.getSerializableExtra("WK_WEBVIEW_DATA");
        assertEquals("新人立减50元", page.getTitle());
        // Only the suffix is checked, so the test does not depend on the host part of the link.
        assertTrue(page.getUrl().endsWith("web/activity/1"));
        // The dismissal goes through a fragment transaction that runs later on the main looper, so
        // the looper is idled before the fragment is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("coupons"));
    }

    @Test
    public void aPictureWithoutLinkOpensTheCarList() {
        // A bare FragmentActivity as host keeps MainActivity's own popup out of this test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PicUrlBean picture = new PicUrlBean();
        picture.setPic("");
        ArrayList<PicUrlBean> pictures = new ArrayList<>();
        pictures.add(picture);
        CouponsDialog dialog = new CouponsDialog();
        // The pictures are handed over before show(), so they are in place when the dialog builds
        // its view.
        dialog.setPictures(pictures);
        dialog.show(host.getSupportFragmentManager(), "coupons");
        // Idling runs the pending show transaction; without it the dialog has not created its view
        // yet, and getView() would be null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // In the single-picture case the points group is hidden rather than left empty.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.coupons_points_group).getVisibility());

        tapPage(dialog.getView(), 0);

        assertEquals(CarListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tapPage(View content, int position) {
        ViewPager pager = content.findViewById(R.id.coupons_viewpager);
        if (pager.getChildCount() == 0) { // the dialog window may not have been laid out yet
            // ViewPager creates its page views while measuring, so an exact 480 by 320 measure
            // gives it children to click.
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
            // Layout gives those children their bounds within the same 480 by 320 area.
            pager.layout(0, 0, 480, 320);
        }
        // performClick calls the page view's click listener directly, with no touch events
        // involved.
        pager.getChildAt(position).performClick();
    }
}
