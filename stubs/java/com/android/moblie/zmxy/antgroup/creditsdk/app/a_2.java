// Stand-in for the Zhima credit SDK under its shrunk name: a(context) is getOrCreateInstance, the 7-argument a is
// authenticate (declined, like CreditApp), the static a(int, int, Intent) is onActivityResult.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class a_2 {
    private static a_2 instance;
    private final CreditApp creditApp;

    private a_2(CreditApp creditApp) {
        this.creditApp = creditApp;
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2(CreditApp.getOrCreateInstance(context));
        return instance;
    }

    public void a(Activity activity, String appId, String subAppId, String params, String sign,
                  Map<String, String> extParams, i listener) {
        creditApp.authenticate(activity, appId, subAppId, params, sign, extParams, listener);
    }

    public static void a(int requestCode, int resultCode, Intent data) {
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }
}
