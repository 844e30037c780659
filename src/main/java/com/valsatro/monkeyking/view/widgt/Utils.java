package com.valsatro.monkeyking.view.widgt;

import android.content.Context;

/**
 * Size helper of the wheel screens.
 */
public class Utils {

    /**
     * Despite its name the callers pass a size in dp (the wheel rows' 40) and use the result as px:
     * it returns value * display density.
     */
    public static float pixelToDp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }
}
