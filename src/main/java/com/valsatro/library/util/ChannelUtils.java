/*
 * Builds an app channel label by reading the APK_CHANNEL meta-data entry from the app's own
 * manifest and adding a "cx_" prefix. getAppChannel is the public entry point, and
 * getMetaDataValue does the package manager lookup, swallowing any exception.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtils {
    public static String getAppChannel(Context context) {
        if (context == null)
            return "";
        // A missing entry makes getString return null, which concatenates as "cx_null". A failed
        // lookup leaves "" and gives "cx_".
        String channel = "cx_" + getMetaDataValue(context, "APK_CHANNEL");
        LogUtil.logIfNotDebug("getAppChannel, channel =" + channel);
        return channel;
    }

    /**
     * 获取metadata数据
     */
    private static String getMetaDataValue(Context context, String metakey) {
        if (context == null || TextUtils.isEmpty(metakey)) {
            return "";
        }

        String metaValue = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        metaValue = applicationInfo.metaData.getString(metakey);
                        // Only these three values are rewritten, and replace removes every "a", so
                        // "a360" becomes "360" and "a360sem" becomes "360sem".
                        if (TextUtils.equals(metaValue, "a360") || TextUtils.equals(metaValue, "a91") || TextUtils.equals(metaValue, "a360sem")) {
                            metaValue = metaValue.replace("a", "");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return metaValue;
    }
}
