/*
 * Serializable description of a release: the latest version string, its MD5, an array of feature
 * lines, an int forced flag and a URL.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class AndroidVersion implements Serializable {

	private String latestVersion;
	private String MD5;
	/**
	 * An array, so getFeature hands back the stored array itself and a caller can change its
	 * elements.
	 */
	private String[] feature;
	private int forced;
	private String url;

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String MD5) {
		this.MD5 = MD5;
	}

	public String[] getFeature() {
		return feature;
	}

	public void setFeature(String[] feature) {
		this.feature = feature;
	}

	public int getForced() {
		return forced;
	}

	public void setForced(int forced) {
		this.forced = forced;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
