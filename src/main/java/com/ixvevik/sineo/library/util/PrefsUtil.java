package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.valsatro.library.util.PreferenceStore;

/**
 * Flags the old coupon screens keep in the app's preferences.
 */
public class PrefsUtil {

	private final PreferenceStore store;

	public PrefsUtil(Context context) {
		store = new PreferenceStore(context);
	}

	/** Whether the user's coupons changed (a code was redeemed) since the lists were last read. */
	public void setCouponChanged(boolean changed) {
		store.putBoolean("COUPON_CHANGED", changed);
	}
}
