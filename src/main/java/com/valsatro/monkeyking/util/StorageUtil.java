package com.valsatro.monkeyking.util;

import com.valsatro.monkeyking.CarApp;

import java.io.File;

/**
 * Where downloaded banner pictures are kept.
 */
public class StorageUtil {

	/** The folder of cached icons (created when missing), ending with '/'. */
	public static String getIconCachePath() {
		File dir = new File(CarApp.getInstance().getCacheDir(), "icons");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
