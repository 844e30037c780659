package com.valsatro.monkeyking;

/**
 * Addresses of the old screens' uploads, relative to the API base.
 */
public class URLs {

	public static final String UPLOAD = "user/file/upload";
}
