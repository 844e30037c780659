/*
 * Uploads each entity of params one after another on the background thread. Each accepted address
 * is published at once, so the listener gets it on the UI thread while later files are still
 * uploading.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;
import android.os.AsyncTask;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.net.UploadEntity;
import com.valsatro.monkeyking.net.UploadParams;
import com.valsatro.monkeyking.network.HttpFileUpTool;

import java.io.File;
import java.util.Collections;

/**
 * Uploads the signature picture(s) of params, each under its upload type; the listener gets the
 * stored address of each one the backend accepted.
 */
public class SignUploadTask extends AsyncTask<Void, String, Void> {

	public interface SignUploadListener {
		void onUploaded(String url);
	}

	private final UploadParams params;
	private final SignUploadListener listener;

	public SignUploadTask(Context context, UploadParams params, SignUploadListener listener) {
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// Each file is posted on its own with its type. A rejected reply or a thrown exception
		// skips only that file, so the listener may get fewer addresses than there are entities.
		for (UploadEntity entity : params.getEntities()) {
			try {
				UploadResult result = HttpFileUpTool.post(CarEntity.UploadActionUrl,
						Collections.singletonMap("type", entity.getType()),
						Collections.singletonMap(entity.getKey(), new File(entity.getPath())));
				if (result != null && "0".equals(result.getCode())) {
					// Delivered one at a time through onProgressUpdate, in upload order.
					publishProgress(result.getFile1());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... urls) {
		// Each publishProgress call passes exactly one address, so only index 0 is read.
		listener.onUploaded(urls[0]);
	}
}
