/*
 * Constants for querying a settings content provider: its content URI, the column names holding a
 * setting's name and value, and three setting-name keys for network, SMS and install scanning.
 */
package com.valsatro.monkeyking.util;

import android.net.Uri;

public class SetContenProvider {
    public static final Uri    CONTENT_URI       = Uri.parse("content://com.kingsoft.avltest.SettingProvider");
    public static final String DB_SETTING_NAME         = "setting_name";
    public static final String DB_SETTING_VALUE        = "setting_value";
    public static final String DB_SETTING_NET    = "NET_DETECTION";
    public static final String DB_SETTING_SMS    = "SMS_DETECTION";
    public static final String DB_SETTING_INSTALL    = "INSTALLING_SCAN";
}
