/*
 * Serializable share setup: title, description, imageUrl and shareUrl strings plus a
 * ShareCallback. Its names are camelCase, where Share uses pic and url.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class ShareConfigEntity implements Serializable {

	private String title;
	private String description;
	private String imageUrl;
	private String shareUrl;
	/**
	 * Holds the success and failed strings; it stays null until set, and nothing here fills in a
	 * default.
	 */
	private ShareCallback callbacks;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ShareCallback getCallbacks() {
		return callbacks;
	}

	public void setCallbacks(ShareCallback callbacks) {
		this.callbacks = callbacks;
	}
}
