/*
 * Follows the launcher from SplashActivity to the main screen under different stored settings and
 * backend answers. The splash first waits for its ad lookup, then starts either the guide pages on
 * a first start or MainActivity. MainActivity shows the ad fragment when the splash passed an ad,
 * and the home tab otherwise or after the ad's countdown. State stored through AppConfigStore and
 * UserLocationUtil before the splash is built picks the path. assertHomeTabShown is the shared
 * check that the home tab is the one showing.
 */
package com.valsatro.monkeyking.mvpactivity.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsatro.library.bean.CfgCitysResult;
import com.valsatro.library.util.AppConfigStore;
import com.valsatro.library.util.UserLocationUtil;
import com.valsatro.library.widget.NoScrollViewPager;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GuidePagesActivity;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/** The launcher: first start through the guide, later starts to the home tab, the start-up ad and the home's banner. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartGoesThroughTheGuideToTheMainScreen() {
        // Nothing is stored yet, so the splash treats this as a first start.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent toGuide = nextStartedActivity(splash);
        assertEquals(GuidePagesActivity.class.getName(), toGuide.getComponent().getClassName());
        // The splash finishes as it hands over.
        assertTrue(splash.isFinishing());

        Activity guide = Robolectric.buildActivity(GuidePagesActivity.class, toGuide).setup().get();
        View enter = guide.findViewById(R.id.goMainPage);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guideVp)).setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheHomeTab() {
        // With showNavi false the splash skips the guide.
        new AppConfigStore(app).setShowNavi(false); // what the main screen stores once it has been shown
        new UserLocationUtil(app).saveCfgCities(new ArrayList<>()); // no city list yet (it is kept for the process)

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent toMain = nextStartedActivity(splash);
        // An empty city list still leads the splash to MainActivity.
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the fragment transaction that shows the home tab
        assertHomeTabShown(main);
        // the home tab fills its grid of ways to rent from the backend
        View ways = main.findViewById(R.id.main_fragment_way_view);
        // The grid counts as filled once its adapter has a row.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) ways).getAdapter().getItemCount() > 0);
        // and its three themes under 立即选车 (dashes until they come)
        TextView firstTheme = main.findViewById(R.id.text_tv0);
        // Only the first theme is waited on; the other two are then read directly.
        waitFor(() -> firstTheme.getText().toString().equals("新人专享\n立减50元"));
        assertEquals("周末自驾\n畅游周边", ((TextView) main.findViewById(R.id.text_tv1)).getText().toString());
        assertEquals("送车上门\n随叫随到", ((TextView) main.findViewById(R.id.text_tv2)).getText().toString());
    }

    @Test
    public void startUpAdOfTheSelectedCityShowsBeforeTheHomeTab() {
        new AppConfigStore(app).setShowNavi(false);
        // Only id and city are set, and the ad title checked below names this city.
        CfgCitysResult beijing = new CfgCitysResult();
        beijing.setId("1");
        beijing.setCity("北京");
        ArrayList<CfgCitysResult> cities = new ArrayList<>();
        cities.add(beijing);
        new UserLocationUtil(app).saveCfgCities(cities); // the city list the main screen stores

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent toMain = nextStartedActivity(splash);
        // The splash passes the title of this city's ad as an extra.
        assertEquals("北京租车 首日特惠", toMain.getStringExtra("title"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // With an ad passed, the ad fragment shows and the home fragment is hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_ad).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_main).isVisible());
        ImageView ad = main.findViewById(R.id.home_splash_detail);
        waitFor(() -> ad.getDrawable() != null); // the ad's picture, from the stand-in

        // Advancing the main looper's clock by 4 seconds runs the countdown's scheduled steps,
        // after which the ad gives way to the home tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the ad's skip countdown
        assertHomeTabShown(main);
        // the home's banner shows its picture, not the placeholder it shows until (or unless) the picture arrives
        View banner = main.findViewById(R.id.main_fragment_banner);
        // The banner's image view is looked up on each poll, since it exists only once the banner
        // has bound a page. The drawable's source resource tells the real picture apart from the
        // placeholder.
        waitFor(() -> {
            ImageView picture = banner.findViewById(R.id.item_banner_view_image);
            return picture != null && picture.getDrawable() != null
                    && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.icon_placeholder_banner;
        });
    }

    @Test
    public void startGoesOnWhenTheAdLookupFails() {
        new AppConfigStore(app).setShowNavi(false);
        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // every request answers 404

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent toMain = nextStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // A failed ad lookup still leads to the main screen, and no ad url is passed.
        assertFalse(toMain.hasExtra("url"));
    }

    /**
     * The home tab counts as shown when the home fragment is visible, the ad fragment hidden, the
     * pager at page 0, the home nav button checked and the way grid inflated.
     */
    static void assertHomeTabShown(MainActivity main) {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_main).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_ad).isVisible());
        assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.mainFragmentViewPager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.home_nav_home)).isChecked());
        assertNotNull(main.findViewById(R.id.main_fragment_way_view));
    }

    private Intent launcherIntent() {
        // The same action and category as a launcher icon tap, aimed at SplashActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(app, SplashActivity.class);
        return intent;
    }

    /** The splash moves on once its ad lookup (on the network) has answered. */
    private static Intent nextStartedActivity(Activity activity) {
        // A one-element array lets the polling lambda keep the Intent it finds.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
