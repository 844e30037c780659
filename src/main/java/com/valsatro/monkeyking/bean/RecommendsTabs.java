/*
 * Serializable tab with a title, a url and a list of TabLinks entries. The getter hands back the
 * list itself, so changes made to it show in this object.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendsTabs implements Serializable {

	private String title;
	private String url;
	private ArrayList<TabLinks> links;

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

	public ArrayList<TabLinks> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<TabLinks> links) {
		this.links = links;
	}
}
