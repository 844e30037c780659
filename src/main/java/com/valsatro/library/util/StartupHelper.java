package com.valsatro.library.util;

import android.app.Activity;
import android.os.Build;

import com.valsatro.monkeyking.util.SharedPreferencesUtil;

/**
 * Start-up work of the main screen: records the device facts that the old screens' requests send
 * (device id, model, Android release and app version, under the keys they read).
 */
public class StartupHelper {

    private final Activity activity;

    public StartupHelper(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance();
        preferences.setString(SharedPreferencesUtil.IMEI, DeviceUtil.getIMEI(activity));
        preferences.setString(SharedPreferencesUtil.DEVICE, DeviceUtil.getDeviceModel());
        preferences.setString(SharedPreferencesUtil.SYSTEM_VERSION, Build.VERSION.RELEASE);
        preferences.setString(SharedPreferencesUtil.VERSION_NAME_KEY, DeviceUtil.getVersionName(activity));
    }
}
