/*
 * Both methods ignore the context and return NetUtil.isNetworkAvailable, so they agree with it on
 * every call.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;

/**
 * Connectivity for the coupon views.
 */
public class NetworkUtil {

	public static boolean isConnected(Context context) {
		return NetUtil.isNetworkAvailable();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.isNetworkAvailable();
	}
}
