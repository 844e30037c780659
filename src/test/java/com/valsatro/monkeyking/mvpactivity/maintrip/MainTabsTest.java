package com.valsatro.monkeyking.mvpactivity.maintrip;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.valsatro.library.util.UserPrefs;
import com.valsatro.library.widget.NoScrollViewPager;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/** The main screen's tab bar: home, orders (logged in only), customer service, mine. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabBarSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.mainFragmentViewPager);

        main.findViewById(R.id.home_nav_cs).performClick();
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
        main.findViewById(R.id.home_nav_mine).performClick();

        main.findViewById(R.id.home_nav_route).performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.home_nav_mine)).isChecked());
    }

    @Test
    public void ordersTabOpensForALoggedInUser() {
        String token = backend.state().login("13800000000");
        UserPrefs prefs = new UserPrefs(app);
        prefs.setToken(token);
        prefs.setUserId(backend.state().user("13800000000").get("id").getAsInt());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_route).performClick();

        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.mainFragmentViewPager)).getCurrentItem());
        // a new user's order list comes back empty from the backend
        View noOrders = main.findViewById(R.id.main_order_no_list);
        waitFor(() -> noOrders.getVisibility() == View.VISIBLE);
    }
}
