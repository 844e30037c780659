// Stand-in for the Zhima credit SDK: no Zhima service is reachable, so every authentication is declined through
// the listener's onError (its bundle says why); activity results carry nothing for it.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {
    private static CreditApp instance;

    CreditApp() {
    }

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) instance = new CreditApp();
        return instance;
    }

    public void authenticate(Activity activity, String appId, String subAppId, String params, String sign,
                             Map<String, String> extParams, ICreditListener listener) {
        if (listener != null) {
            Bundle error = new Bundle();
            error.putString("error", "declined: no Zhima credit service");
            listener.onError(error);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
