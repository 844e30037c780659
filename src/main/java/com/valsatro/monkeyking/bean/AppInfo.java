/*
 * Record of an app's name, package, version name and code, and icon Drawable. Its fields are
 * public, and only name and package have getters.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {

	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public android.graphics.drawable.Drawable appIcon;

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}
}
