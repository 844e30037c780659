/*
 * Reads device and app details: the telephony device id, the build model, the OS release and the
 * app's own version name. Each lookup except the version name falls back to a default value when
 * it throws.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil
{
    public static String getIMEI(Context context)
    {
        String mImei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            // getDeviceId can throw, for example without the phone-state permission, in which case
            // the empty-string default is kept. getDeviceId itself can also return null.
            mImei = telephonyManager.getDeviceId();
        }
        catch (Exception ex)
        {
            LogUtil.logIfNotDebug("getIMEI" + " " + "-------- error");
        }
        return mImei;
    }

    public static String getDeviceModel()
    {

        String mModel = "Android";

        try
        {
            mModel = Build.MODEL;
        }
        catch (Exception ex)
        {
            LogUtil.logIfNotDebug("getDeviceModel" + " " + "-------- error");
        }
        return mModel;
    }

    public static String getAndroidVersion()
    {
        String mOsVersion = "Android";

        try
        {
            // For example, release 9 gives "Android9", with no space.
            mOsVersion = "Android" + Build.VERSION.RELEASE;
        }
        catch (Exception ex)
        {
            LogUtil.logIfNotDebug("getAndroidOSVersion" + " " + "-------- error");
        }
        return mOsVersion;
    }

    public static String getVersionName(Context context){
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            // A version name starting with D loses its first two characters, so "D-1.2.3" becomes
            // "1.2.3".
            return versionName.startsWith("D") ? versionName.substring(2) : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
