/*
 * Reports whether the device has a connected network, optionally Wi-Fi only, and loads a URL into
 * a WebView with JavaScript turned on. Both checks go through getActiveNetwork, which gives null
 * when there is no connectivity service or no active network, so the checks answer false instead
 * of throwing.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsatro.monkeyking.CarApp;

/**
 * Network state of the app and a plain way to show a page in a WebView.
 */
public class NetUtil {

	/**
	 * Uses the application instance instead of a caller's context, so it works where no context is
	 * at hand.
	 */
	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetwork(CarApp.getInstance());
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The settings and the client are set before loadUrl, so the first page already runs with
	 * them; the context is not used.
	 */
	public static void startWebView(Context context, WebView webView, String url, WebViewClient client) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(client);
		webView.loadUrl(url);
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
