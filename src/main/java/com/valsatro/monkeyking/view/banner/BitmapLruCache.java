/*
 * One lazily created LruCache of bitmaps keyed by URL, serving as Volley's ImageCache; its limit
 * is an eighth of the VM's maximum heap, counted in bytes.
 */
package com.valsatro.monkeyking.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the banners' images for Volley's ImageLoader: one per app, an eighth of the heap.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	private static BitmapLruCache instance;

	private BitmapLruCache() {
		// The limit is in bytes because sizeOf returns each bitmap's byte count; a 256 MB heap
		// allows 32 MB.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	/**
	 * The context is not used; synchronized keeps two threads from creating two caches.
	 */
	public static synchronized BitmapLruCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapLruCache();
		}
		return instance;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
