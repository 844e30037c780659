/*
 * Serializable notification entry made of a title, a description, a time and a url, all strings.
 * The time is not parsed and the url is not validated here, so callers handle both.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class NotifiesItem implements Serializable {

	private String title;
	private String description;
	private String time;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
