/*
 * Opens GeneralWebViewActivity the way the app's agreement link does, through WebViewLauncher
 * called from a bare FragmentActivity, and checks the title and the URL the web view loads. The
 * second test feeds shouldOverrideUrlLoading with wkzuche: URLs, as page script would, to retitle
 * the screen and to ask for a login. The login screen's result then comes back through
 * onActivityResult and is answered with a javascript: call. Each test opens the page through
 * openAgreement, which stores the controller that the @After step tears down.
 */
package com.valsatro.monkeyking.mvpactivity.web;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.utils.WebViewLauncher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's web pages (agreements, rules, H5 pages) and what a page asks of the app. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by openAgreement so that close can take the page through pause, stop and destroy after
     * each test.
     */
    private ActivityController<GeneralWebViewActivity> controller;

    /** The bus outlives a test: the page's share-result observer must go with it. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private GeneralWebViewActivity openAgreement() {
        // as the login form's agreement link does
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The launcher starts the page from caller, and the intent is taken back from the shadow
        // rather than run, so the page is built from exactly the intent the app sends.
        WebViewLauncher.openUserAgreement(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // setup runs create, start and resume, so the page has already loaded its URL when it is
        // returned.
        controller = Robolectric.buildActivity(GeneralWebViewActivity.class, started).setup();
        return controller.get();
    }

    private static WebView web(GeneralWebViewActivity page) {
        return page.findViewById(R.id.wk_web_view);
    }

    private static String title(GeneralWebViewActivity page) {
        return ((TextView) page.findViewById(R.id.tb_main_title)).getText().toString();
    }

    @Test
    public void theAgreementOpensOnTheWebBaseWithItsTitle() {
        GeneralWebViewActivity page = openAgreement();

        assertEquals("星途用户服务协议", title(page));
        String url = shadowOf(web(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.baseUrl()));
        // Only the route and the query up to appVersion= are fixed, so the version value that
        // follows is not checked.
        assertTrue(url, url.contains("#/profile/more/user_agreement?&source=APP&appVersion="));
    }

    @Test
    public void thePageRetitlesItselfAndAsksALoggedOutUserToLogIn() throws Exception {
        GeneralWebViewActivity page = openAgreement();
        WebView web = web(page);

        // The part after the wkzuche:pagetitle: prefix is URL-encoded JSON, as a page sends it,
        // and the page takes the toolbar title from its title field.
        page.shouldOverrideUrlLoading(web, "wkzuche:pagetitle:" + URLEncoder.encode("{\"title\":\"新页面\"}", "UTF-8"));
        assertEquals("新页面", title(page));

        // success and login_return name the script functions the page is called back with:
        // login_return when the user comes back without logging in, and success once a user is
        // logged in.
        String callbacks = URLEncoder.encode("{\"callbacks\":{\"success\":\"onLogin\",\"login_return\":\"onBack\"}}", "UTF-8");
        page.shouldOverrideUrlLoading(web, "wkzuche:LoginAndRegister_viewControllerForMKLogin_:" + callbacks);
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("H5", login.intent.getStringExtra("entrance"));

        // the user came back without logging in: the page hears login_return
        page.onActivityResult(login.requestCode, 0, null);
        // Result code 0 is RESULT_CANCELED, and the page answers it by loading the login_return
        // function, onBack, as a javascript: URL with no arguments.
        assertEquals("javascript:onBack()", shadowOf(web).getLastLoadedUrl());

        // With a user signed in, the same request calls onLogin with an argument instead of
        // opening the login screen. Only the prefix is checked, so the argument itself is not.
        backend.signIn("13800000000");
        page.shouldOverrideUrlLoading(web, "wkzuche:LoginAndRegister_viewControllerForMKLogin_:" + callbacks);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:onLogin("));
    }
}
