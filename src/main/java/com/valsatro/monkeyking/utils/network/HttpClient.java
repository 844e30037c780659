package com.valsatro.monkeyking.utils.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads pictures of the new screens in the background (multipart, see
 * network.HttpFileUpTool) to a signed address, and answers on the main thread with the reply as
 * it came, or the failure.
 */
public class HttpClient {

	public interface HttpCallback<T> {
		void onSuccess(T result);

		void onFailure(String errorMsg);
	}

	private static HttpClient instance;

	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public void post(final String url, final Map<String, File> files, final HttpCallback<String> callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					final String reply = com.valsatro.monkeyking.network.HttpFileUpTool.postReturnString(url,
							Collections.<String, String>emptyMap(), files, null);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(reply);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e.toString());
						}
					});
				}
			}
		}.start();
	}

	/** The files given as File (anything else is left out). */
	public void upload(String url, Map<String, Object> files, HttpCallback<String> callback) {
		Map<String, File> parts = new HashMap<String, File>();
		for (Map.Entry<String, Object> entry : files.entrySet()) {
			if (entry.getValue() instanceof File) {
				parts.put(entry.getKey(), (File) entry.getValue());
			}
		}
		post(url, parts, callback);
	}
}
