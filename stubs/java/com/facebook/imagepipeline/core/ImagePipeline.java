// Stand-in for Fresco's ImagePipeline: it keeps no memory or disk cache, so the evict calls (a = from memory,
// b = from disk, c = from both) have nothing to drop.
package com.facebook.imagepipeline.core;

import android.net.Uri;

public class ImagePipeline {
    public void a(Uri uri) {
    }

    public void b(Uri uri) {
    }

    public void c(Uri uri) {
    }
}
