// Stand-in for the Sensors Analytics SDK: view ids, logins, profiles, locations and events go nowhere.
package com.sensorsdata.analytics.android.sdk;

import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;

/**
 * Every method here is empty, while the real SDK records and reports this data.
 */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void setViewID(View view, String viewId) {
    }

    public void setViewID(Dialog dialog, String viewId) {
    }

    public void login(String loginId) {
    }

    public void profilePushId(String key, String pushId) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void setGPSLocation(double latitude, double longitude) {
    }
}
