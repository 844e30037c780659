package com.valsatro.monkeyking.utils.transfer;

import android.content.Context;

import com.valsatro.monkeyking.network.DownloadFileTask;
import com.valsatro.monkeyking.util.FileUtils;

/**
 * Downloads of the new screens (app update from AppUpdateManager): the file goes to the app's
 * download folder; the task has no row in the downloads table (id -1), and the screen that started
 * it handles the completed broadcast.
 */
public class DownloadFileManager {

	private static DownloadFileManager instance;

	private final Context context;

	private DownloadFileManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadFileManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadFileManager(context.getApplicationContext());
		}
		return instance;
	}

	public void download(String url, String fileName) {
		new Thread(new DownloadFileTask(context, url, FileUtils.SDPATH + "/app/" + fileName, 0, -1, null)).start();
	}
}
