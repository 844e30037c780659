/*
 * Converts dp to whole pixels with the display density; dp2px and dpToPx only call dip2px.
 */
package com.valsatro.library.util;

import android.content.Context;

/**
 * Turns dp into pixels for the device's screen density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5, plus 0.5 is 28.0, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
