/*
 * Wraps android.util.Log so that info, error and warning lines are written only while the static
 * DEBUG flag is true and both tag and message are non-null; otherwise each call does nothing.
 */
package com.valsatro.monkeyking.util;

import android.util.Log;

/**
 * 自定义LOG工具类
 */
public class LogUtil {
	// 是否调试模式
	public static boolean DEBUG = false;

	/**
	 * 打印一般消息
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void printInfo(String TAG, String msg) {
		if (DEBUG && (msg != null) && (TAG != null)) {
			Log.i(TAG, msg);
		}
	}

	public static void printError(String TAG, String msg) {
		if (DEBUG && (msg != null) && (TAG != null)) {
			Log.e(TAG, msg);
		}
	}

	public static void printW(String TAG, String msg) {
		if (DEBUG && (msg != null) && (TAG != null)) {
			Log.w(TAG, msg);
		}
	}

}
