package com.valsatro.monkeyking.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsatro.monkeyking.network.HttpFileUpTool;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Uploads pictures in the background (multipart, see HttpFileUpTool) and answers on the main
 * thread with the reply as it came, or the failure.
 */
public class UploadManager {

	public interface UploadCallback<T> {
		void onSuccess(T result);

		void onFailed(String error);
	}

	private static UploadManager instance;

	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized UploadManager getInstance(Context context) {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/** url may carry the form fields in its query (JsonUtils.buildUrl). */
	public void upload(final String url, final Map<String, File> files, final UploadCallback<String> callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					final String reply = HttpFileUpTool.postReturnString(url, Collections.<String, String>emptyMap(),
							files, null);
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
							callback.onFailed(e.toString());
						}
					});
				}
			}
		}.start();
	}
}
