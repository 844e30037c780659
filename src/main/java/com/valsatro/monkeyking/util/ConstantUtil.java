package com.valsatro.monkeyking.util;

import android.os.Environment;

/**
 * 常量工具类
 * 
 * 
 */
public class ConstantUtil {
	/**
	 * 成功标识
	 */
	public static final String RESULT_SUCCESS = "1";
	/**
	 * 失败标识
	 */
	public static final String RESULT_FAIL = "-1";
	/**
	 * 缓存图片存储的路径
	 */
	public static final String APP_PIC_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/wxy/pic/";
	/**
	 * 缓存文件存储的路径
	 */
	public static final String APP_FILE_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/wxy/file/";
}
