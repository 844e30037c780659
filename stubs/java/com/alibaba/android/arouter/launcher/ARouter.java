// Stand-in for ARouter: init(application) keeps the application; build(path) gives a Postcard whose navigation()
// starts the app's screen for that path. openLog/openDebug/printStackTrace only switch on logging of the paths
// built. The sources carry no @Route annotations, so the table below holds the two paths the code builds, each
// mapped to the app's screen of that name.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/user/login", "com.valsatro.monkeyking.mvpactivity.login.LoginActivity");
        ROUTES.put("/em/chat", "com.valsatro.monkeyking.mvpactivity.chat.ChatActivity");
    }

    private static Application application;
    private static boolean logging;

    private ARouter() {
    }

    public static void openLog() {
        logging = true;
    }

    public static void openDebug() {
        logging = true;
    }

    public static void printStackTrace() {
        logging = true;
    }

    public static void init(Application app) {
        application = app;
    }

    /** Like the library, it refuses to route before init(application). */
    public static ARouter getInstance() {
        if (application == null) {
            throw new IllegalStateException("ARouter: init(application) has not been called");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        if (logging) Log.d("ARouter", "build " + path);
        return new Postcard(application, path, ROUTES.get(path));
    }
}
