// Stand-in for MobTech's MobSDK: init registers nothing with MobTech.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
