// Stand-in for TalkingData analytics: init starts no reporting.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context, String appId, String channel) {
    }
}
