// Stand-in for Facebook's Fresco image library entry point: initialize sets up no image pipeline (its native
// decoder has no build for the test machines).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
