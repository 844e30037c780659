// Stand-in for ARouter's Postcard: navigation() starts the activity routed for its path, or logs that no
// route matches.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class Postcard {
    private final Context context;
    private final String path;
    private final String activityClassName;

    public Postcard(Context context, String path, String activityClassName) {
        this.context = context;
        this.path = path;
        this.activityClassName = activityClassName;
    }

    public void navigation() {
        if (activityClassName == null) {
            Log.w("ARouter", "no route matches " + path);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, activityClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
