/*
 * Response holding share content for an order: a title, a description, a picture URL in two sizes
 * and a target url, with getters and setters only.
 */
package com.valsatro.monkeyking.bean;

public class OrderShareApplyResult extends BaseResult {

	private String title;
	private String description;
	private String pic;
	/**
	 * pic_big sits beside pic; both are plain strings, and nothing here checks that either is set.
	 */
	private String pic_big;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_big() {
		return pic_big;
	}

	public void setPic_big(String pic_big) {
		this.pic_big = pic_big;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
