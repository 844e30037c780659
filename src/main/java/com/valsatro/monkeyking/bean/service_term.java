/*
 * Serializable holder of a version string and a url, both null until set, with accessors only.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class service_term implements Serializable {

	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
