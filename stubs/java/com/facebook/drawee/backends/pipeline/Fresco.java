// Stand-in for Facebook's Fresco image library entry point: initialize sets up no image pipeline (its native
// decoder has no build for the test machines); SimpleDraweeView loads local images itself, so nothing is cached.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static final ImagePipeline IMAGE_PIPELINE = new ImagePipeline();

    public static void initialize(Context context) {
    }

    public static ImagePipeline getImagePipeline() {
        return IMAGE_PIPELINE;
    }
}
