package com.valsatro.monkeyking.network;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import com.valsatro.monkeyking.CarEntity;

/**
 * Starts downloads of the old screens (app update): each gets a row in the downloads table, whose
 * id the download broadcasts carry (UpdateReceive installs the finished APK).
 */
public class DownloadFileManager {

	private static DownloadFileManager instance;

	public static synchronized DownloadFileManager getInstance() {
		if (instance == null) {
			instance = new DownloadFileManager();
		}
		return instance;
	}

	/** Downloads url to the file dest in the background; returns the task's id. */
	public long insertTask(Context context, String url, String dest) {
		Context app = context.getApplicationContext();
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("dest", dest);
		long id = ContentUris.parseId(app.getContentResolver().insert(CarEntity.DOWNLOAD_URI, values));
		new Thread(new DownloadFileTask(app, url, dest, 0, id, null)).start();
		return id;
	}
}
