package com.valsatro.monkeyking.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;

/**
 * Folders of the app on external storage and file housekeeping.
 */
public class FileUtils {

	/** The app's folder on external storage: pictures, downloads ("/app/"). */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/wkzuche";

	public static boolean IsSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Folder of unfinished downloads (created when missing). */
	public static String getDownloadTempDir() {
		File dir = new File(SDPATH, "temp");
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * True when external storage has room for size more bytes, so a download may go on.
	 */
	public static boolean isExternalSpaceInsufficient(long size) {
		File dir = new File(SDPATH);
		dir.mkdirs();
		return dir.getUsableSpace() > size;
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteDir(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		file.delete();
	}

	public static void clearWebViewCache(Context context) {
		new WebView(context).clearCache(true);
		deleteDir(context.getCacheDir());
	}
}
