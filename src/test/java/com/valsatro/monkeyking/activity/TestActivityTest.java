/*
 * Checks the side menu inside TestActivity for a signed-in user and for a guest, and the wallet
 * page's balance format. For a signed-in user with role 1, the login and console rows are visible,
 * the auth row reads "未认证", and the wallet, auth and console rows start MyWalletActivity,
 * IdentificationActivity and a GeneralWebViewActivity titled "我的工作台". A guest sees the logout view
 * and no console row, and the wallet row sends them to LoginActivity. next() takes the next
 * started activity off Robolectric's queue, so each call checks a fresh start.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old side menu (view/MonkeykingSidebar) as its host, the drawer shell TestActivity, shows it: each row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aSignedInUsersRowsOpenTheirPages() {
        backend.signIn("13800000008");
        // Saved before the page is built, because the sidebar rows are checked right after setup
        // with no wait.
        SharedPreferencesUtil.getInstance().saveRole(1);
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        View sidebar = page.findViewById(R.id.sidebar);

        assertEquals(View.VISIBLE, sidebar.findViewById(R.id.view_login).getVisibility());
        assertEquals(View.VISIBLE, sidebar.findViewById(R.id.view_console).getVisibility());
        View auth = sidebar.findViewById(R.id.view_auth);
        assertEquals("未认证", ((TextView) auth.findViewById(R.id.tv_desc)).getText().toString());
        sidebar.findViewById(R.id.view_wallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), next(page));
        auth.performClick();
        assertEquals(IdentificationActivity.class.getName(), next(page));
        sidebar.findViewById(R.id.view_console).performClick();
        // The console row opens a web page; building it from the started intent checks the title
        // that page receives.
        GeneralWebViewActivity console = Robolectric.buildActivity(GeneralWebViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("我的工作台", ((TextView) console.findViewById(R.id.titleActivity)).getText().toString());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        View sidebar = page.findViewById(R.id.sidebar);

        assertEquals(View.VISIBLE, sidebar.findViewById(R.id.view_logout).getVisibility());
        assertEquals(View.GONE, sidebar.findViewById(R.id.view_console).getVisibility());
        sidebar.findViewById(R.id.view_wallet).performClick();
        assertEquals(LoginActivity.class.getName(), next(page));
    }

    @Test
    public void theOldWalletShowsTheBalanceToTheCent() {
        backend.signIn("13800000008");
        // A balance of 12.5 must show with two decimals as "￥12.50".
        backend.state().setBalance("13800000008", 12.5);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_balance);
        // The balance is set asynchronously, so the wait keys on the currency sign appearing.
        AsyncWait.until(() -> balance.getText().toString().startsWith("￥"));
        assertEquals("￥12.50", balance.getText().toString());
    }

    private static String next(Activity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }
}
