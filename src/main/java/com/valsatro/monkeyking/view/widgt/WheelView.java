package com.valsatro.monkeyking.view.widgt;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel of the old date and choice screens (a TosGallery of text rows). setScrollCycle is kept for
 * the callers; the wheel stops at its first and last rows.
 */
public class WheelView extends TosGallery {

    private boolean scrollCycle;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }
}
