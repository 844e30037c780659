/*
 * Wraps a version check response that adds only an AndroidBean to what BaseResult holds; toString
 * prints just the android part.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.AndroidBean;
import com.valsatro.monkeyking.bean.BaseResult;

public class CheckVersionResult extends BaseResult{
	private static final long serialVersionUID = -9081130740950274229L;
	
	private AndroidBean android;

	public AndroidBean getAndroid() {
		return android;
	}

	public void setAndroid(AndroidBean android) {
		this.android = android;
	}

	@Override
	public String toString() {
		return "CheckVersionResult{" +
				"android=" + android +
				'}';
	}
}
