package com.valsatro.monkeyking.testing;

import android.support.v4.content.FileProvider;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.impl.UserDetailImpl;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.report.SubmitDataManager;
import com.valsatro.monkeyking.util.JsonUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.State;
import stubserver.StubServer;

/**
 * The backend stand-in (stubs/server) for tests: ONE server per Robolectric sandbox (a test class with
 * its own graphics mode has its own sandbox, so its own server) on a free 127.0.0.1 port, started by the
 * first test that uses the rule, with its state put back to the seed before each test. The system
 * properties monkeyking.api.base, monkeyking.web.base and monkeyking.oss.endpoint point the app at the
 * server of the test that runs, so the app's singletons (CarLib, RetrofitHelper, OSS client) reach it.
 *
 * <pre>
 * &#64;get:Rule val backend = BackendRule()
 * backend.signIn("13800000000")                        // a logged-in user, on the server and in UserPrefs
 * backend.state().setBalance("13800000000", 500.0)
 * ... run the screen ...
 * assertEquals(372.0, backend.state().balance("13800000000"), 0.001)
 * </pre>
 */
public class BackendRule extends ExternalResource {

    public static final String API_BASE = "monkeyking.api.base";
    public static final String WEB_BASE = "monkeyking.web.base";
    public static final String OSS_ENDPOINT = "monkeyking.oss.endpoint";

    private static StubServer server;

    private static synchronized StubServer server() throws Exception {
        if (server == null) server = StubServer.start(0);
        return server;
    }

    @Override
    protected void before() throws Throwable {
        String base = server().baseUrl();
        server.state().reset();
        System.setProperty(API_BASE, base);
        System.setProperty(WEB_BASE, base);
        System.setProperty(OSS_ENDPOINT, base.substring(0, base.length() - 1));
        // Statics a process keeps, put back as a fresh one has them: the usage-report managers keep the application
        // that made them (an earlier test's would point CarLib back at that application's login), and the
        // fast-click guard keeps the last click's time on the clock each test starts anew.
        for (Class<?> manager : new Class<?>[]{ReportDataManager.class, SubmitDataManager.class}) {
            Field instance = manager.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the user detail's loader keeps its last answer, and a request whose answer an earlier test's looper dropped
        // keeps it marked running, so no later screen could ask again
        Field userDetail = UserDetailImpl.class.getDeclaredField("mUserDetailImpl");
        userDetail.setAccessible(true);
        userDetail.set(null, null);
        Field lastClick = JsonUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // the bus's channels start empty, so an earlier test's screens, still observing, take no value posted now
        Field channels = LiveDataBus.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((java.util.Map<?, ?>) channels.get(LiveDataBus.get())).clear();
        // the file provider keeps the folders it first resolved, and each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Override
    protected void after() {
        MainLooper.settle();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return server.baseUrl();
    }

    /**
     * Logs the user with this phone in on the server and stores the login in the app's preferences
     * (token, user id, uid) as the login screen does; both stacks then send the token. Returns it.
     */
    public String signIn(String phone) {
        String token = state().login(phone);
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setToken(token);
        prefs.setUserId(state().user(phone).get("id").getAsInt());
        prefs.setUid(phone);
        return token;
    }

    /** The server's state: arrange users, balances and orders, and assert on them. */
    public State state() {
        return server.state();
    }
}
