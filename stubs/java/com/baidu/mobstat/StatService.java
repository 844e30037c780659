// Stand-in for Baidu Mobile Stats: page visits and the channel are reported nowhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }
}
