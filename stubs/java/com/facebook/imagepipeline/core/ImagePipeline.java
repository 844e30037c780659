// Stand-in for Fresco's ImagePipeline: it keeps no memory or disk cache, so the evict calls (evictFromMemoryCache,
// evictFromDiskCache, evictFromCache = from both) have nothing to drop.
package com.facebook.imagepipeline.core;

import android.net.Uri;

public class ImagePipeline {
    public void evictFromMemoryCache(Uri uri) {
    }

    public void evictFromDiskCache(Uri uri) {
    }

    public void evictFromCache(Uri uri) {
    }
}
