package com.valsatro.monkeyking.util;

/**
 * The password as the login sends it: its MD5, lower-case hex.
 */
public class LoginMD5Util {

	public static String getMD5Str(String text) {
		return PublicUtils.md5(text);
	}
}
