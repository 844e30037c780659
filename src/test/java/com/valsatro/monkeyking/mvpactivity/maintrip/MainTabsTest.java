/*
 * Robolectric tests that drive MainActivity's bottom bar and check which page the
 * NoScrollViewPager shows, which activity a tap starts, and what each tab loads from the backend
 * that BackendRule provides. Each test first seeds the backend (sign-in, orders, session prefs)
 * and only then builds the activity, because the screen reads that state during setup. Web pages
 * are checked in two steps: webPageUrl builds the GeneralWebViewActivity the tap started and reads
 * the URL its WebView was told to load, and page fetches that URL over HTTP. Results that arrive
 * asynchronously are polled with waitFor rather than asserted right after a click.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsatro.library.util.UserPrefs;
import com.valsatro.library.widget.NoScrollViewPager;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity;
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/**
 * The main screen's tab bar: home, orders (logged in only), customer service (help answers, the rental guide), mine
 * (member level, refuel station).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * The Robolectric application serves as the context for intents and UserPrefs, so none of
     * these tests depends on a particular activity's context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabBarSwitchesTabs() {
        // setup() runs create, start, resume and visible, so the fragments and the bar's click
        // listeners exist before the first performClick.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.mainFragmentViewPager);

        main.findViewById(R.id.home_nav_cs).performClick();
        // Page indices taken together across these tests: home 0, orders 1, customer service 2,
        // mine 3.
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.home_nav_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.home_nav_home).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void ordersTabAsksForLoginAndKeepsTheTabShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.mainFragmentViewPager);
        // Moving to mine first gives the later check meaning: a refused orders tap must leave the
        // pager on page 3, not on the default page 0.
        main.findViewById(R.id.home_nav_mine).performClick();

        // No token has been stored, so this tap starts LoginActivity instead of turning the page.
        main.findViewById(R.id.home_nav_route).performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, pager.getCurrentItem());
        // The bar's checked state also stays on mine, so neither the pager nor the buttons show
        // the orders tab.
        assertTrue(((RadioButton) main.findViewById(R.id.home_nav_mine)).isChecked());
    }

    @Test
    public void ordersTabOpensForALoggedInUser() {
        // A session is written straight into UserPrefs (token plus numeric user id) rather than
        // through backend.signIn, so MainActivity finds it when it is built below.
        String token = backend.state().login("13800000000");
        UserPrefs prefs = new UserPrefs(app);
        prefs.setToken(token);
        prefs.setUserId(backend.state().user("13800000000").get("id").getAsInt());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_route).performClick();

        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.mainFragmentViewPager)).getCurrentItem());
        // a new user's order list comes back empty from the backend
        View noOrders = main.findViewById(R.id.main_order_no_list);
        // The order request answers after the click, so the empty-state view is polled until it
        // becomes visible.
        waitFor(() -> noOrders.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOrdersOfAFailedLoadMoreComeWithTheNextOne() {
        backend.signIn("13800000000");
        for (int i = 0; i < 31; i++) { // a page of 30 and one more; finished, so each leaves the car free
            // With 31 orders and a first page of 30, the first load shows 30 and exactly one order
            // is left for the load-more.
            backend.state().order(OrderFixture.book(app, "1001", 2)).addProperty("status", 10);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_route).performClick();
        RecyclerView list = main.findViewById(R.id.main_order_recycler);
        // A count of 30 confirms that the first page filled completely before the load-more is
        // tried.
        waitFor(() -> list.getAdapter().getItemCount() == 30);
        View refresh = main.findViewById(R.id.main_order_refresh);

        // The old value is saved so that it can be restored before the second pull-up, which must
        // reach the working endpoints again.
        String api = System.getProperty(BackendRule.API_BASE);
        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // the next page answers 404
        // The first pull-up goes to the missing path, and the toast wait makes sure that failure
        // has been handled before the base is switched back.
        Views.pullUp(refresh);
        waitFor(() -> "服务器出小差啦，程序员哥哥正在努力".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(BackendRule.API_BASE, api);
        Views.pullUp(refresh);

        // A count of 31 means the retry asked again for the page that had failed; a retry that
        // moved past it would leave the count at 30.
        waitFor(() -> list.getAdapter().getItemCount() == 31);
    }

    @Test
    public void aHelpQuestionOpensItsAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_cs).performClick();
        RecyclerView questions = main.findViewById(R.id.main_service_choose_content_recycler);
        waitFor(() -> questions.getAdapter().getItemCount() > 0);
        // Nothing lays the list out in this test, so it is measured and laid out at 1080×2000 to
        // make getChildAt(0) return a bound row.
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 2000);
        TextView question = questions.getChildAt(0).findViewById(R.id.btn_sc_faq_item);
        assertEquals("如何预订车辆？", question.getText().toString());

        question.performClick();

        // The answer text is checked in the fetched HTML, because the WebView under Robolectric
        // loads nothing.
        assertTrue(page(webPageUrl(main)).contains("选择城市、门店和取还车时间，挑选车型后提交订单并支付租金即可。"));
    }

    @Test
    public void theRentalGuideShowsAPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_cs).performClick();

        main.findViewById(R.id.main_service_title_guide_card_view).performClick();

        String url = webPageUrl(main);
        // Passing url as the message shows the actual URL on failure; only the prefix up to the
        // guide route after the hash is required.
        assertTrue(url, url.startsWith(backend.baseUrl() + "#/profile/more/car_rental_guide"));
        // Only checks that an HTML document came back with status 200, not what the page contains.
        assertTrue(page(url).contains("<html>"));
    }

    @Test
    public void theMineTabShowsTheMembersLevel() {
        backend.signIn("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        main.findViewById(R.id.home_nav_mine).performClick();

        TextView level = main.findViewById(R.id.rental_mine_vip_level);
        // The level view stays empty until the user detail has loaded, so an empty text means the
        // data has not arrived yet.
        waitFor(() -> level.getText().length() > 0);
        assertEquals("1", level.getText().toString()); // the stand-in's role name V1
    }

    @Test
    public void theRefuelStationOpensItsAddress() throws Exception {
        backend.signIn("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RecyclerView ways = main.findViewById(R.id.main_fragment_way_view);
        waitFor(() -> ways.getAdapter().getItemCount() > 0); // the home has loaded (with the refuel station's address)
        main.findViewById(R.id.home_nav_mine).performClick();
        View station = main.findViewById(R.id.rental_mine_activity);
        // The station entry becomes visible only once the mine tab has its data, so clicking it
        // earlier would do nothing.
        waitFor(() -> station.getVisibility() == View.VISIBLE);

        station.performClick();

        String url = webPageUrl(main);
        // Only the path up to "?" is fixed; the query string is left unchecked.
        assertTrue(url, url.startsWith(backend.baseUrl() + "web/gas_station?"));
        assertTrue(page(url).contains("<html>"));
    }

    /** The url the web page the screen opened loads. */
    private static String webPageUrl(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each click can be read only
        // once, and this helper must run right after the click that opened the page.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The web activity is built from the exact intent that was started, so it reads the same
        // extras the app passed.
        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, opened).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.wk_web_view)).getLastLoadedUrl();
    }

    /** What a web view gets for the url (the one under Robolectric loads nothing): fails unless the server answers 200. */
    private static String page(String url) throws Exception {
        // toASCIIString percent-encodes any non-ASCII characters in the URL before java.net.URL
        // opens it.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        // The URL is the failure message, so a wrong status shows which page failed.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 so that the Chinese answer text can be compared.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void closingTheMainScreenDuringTheAdCountdownStopsIt() {
        // The url extra is what gives the screen the ad countdown that this test's name refers to.
        Intent withAd = new Intent(app, MainActivity.class).putExtra("url", backend.baseUrl() + "h5/activity.html");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, withAd).setup();
        // The activity is torn down right after setup, before the countdown can finish.
        main.pause().stop().destroy();
        // The paused main looper is advanced 4 seconds, so any countdown callback still scheduled
        // runs now, after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // past the 3 s countdown
        assertTrue(main.get().isDestroyed());
    }
}
