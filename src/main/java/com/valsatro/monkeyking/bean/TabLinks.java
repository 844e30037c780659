/*
 * Serializable link entry with title, url, description and picture strings; RecommendsTabs holds a
 * list of these.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class TabLinks implements Serializable {

	private String title;
	private String url;
	private String description;
	private String pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
