// Stand-in for ARouter under its shrunk name: a(application) is init, a() is getInstance, d()/b()/e() are
// openLog/openDebug/printStackTrace (they only switch on logging of the routes taken).
package com.alibaba.android.arouter.d;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private static boolean logging;

    private a_2() {
    }

    public static void d() {
        logging = true;
    }

    public static void b() {
        logging = true;
    }

    public static void e() {
        logging = true;
    }

    public static void a(Application application) {
        ARouter.init(application);
    }

    public static a_2 a() {
        ARouter.getInstance();
        return INSTANCE;
    }

    public Postcard a(String path) {
        if (logging) Log.d("ARouter", "build " + path);
        return ARouter.getInstance().build(path);
    }
}
