/*
 * Rebuilds a row of page-indicator dots in a LinearLayout. Every call clears the layout and adds
 * size dots, each 6 dp square with the default drawable. It then switches the dot at currentIndex
 * to the selected drawable.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.valsatro.library.R;

public class DotIndicator {
    private static int selectedDotRes = R.drawable.shape_dots_select;
    private static int defaultDotRes = R.drawable.shape_dots_default;

    private static void drawDots(Context context, LinearLayout spdsView, int size, int currentIndex, int defaultRes, int selectedRes) {
        spdsView.removeAllViews();
        for (int i = 0; i < size; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(defaultRes);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 6), DensityUtil.dpToPx(context, 6));
            // The left margin is 14 raw pixels, while the dot size is converted from dp.
            param.leftMargin = 14;
            dot.setLayoutParams(param);
            dot.setEnabled(false);
            spdsView.addView(dot);
        }
        // currentIndex must be in 0..size-1; otherwise getChildAt returns null and this call
        // throws. The selected dot gets new params equal to the others, so it keeps the same size
        // and margin.
        spdsView.getChildAt(currentIndex).setBackgroundResource(selectedRes);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 6), DensityUtil.dpToPx(context, 6));
        param.leftMargin = 14;
        spdsView.getChildAt(currentIndex).setLayoutParams(param);
        spdsView.getChildAt(currentIndex).setEnabled(false);
    }

    public static void setupDots(Context context, LinearLayout spdsView, int size, int currentIndex) {
        drawDots(context, spdsView, size, currentIndex, defaultDotRes, selectedDotRes);
    }
}
