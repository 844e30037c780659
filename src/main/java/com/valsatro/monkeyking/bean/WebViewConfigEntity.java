/*
 * Holds the settings for showing a web page: its address, whether a progress bar and a share
 * button are wanted, and the title, description and image address used when sharing it. It can
 * turn an instance into JSON with Gson. The string fields start as empty strings, so an unset
 * field serialises as "" and toString prints an empty value for it unless a setter has stored
 * null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class WebViewConfigEntity extends BaseEntity {
	private static final long serialVersionUID = 5763294781677318882L;
	private boolean needProgressBar;
	private boolean needShareButton;
	private String url = "";
	private String title = "";
	private String description = "";
	private String imageUrl = "";// 需要分享的信息

	public boolean isNeedProgressBar() {
		return needProgressBar;
	}

	public void setNeedProgressBar(boolean needProgressBar) {
		this.needProgressBar = needProgressBar;
	}

	public boolean isNeedShareButton() {
		return needShareButton;
	}

	public void setNeedShareButton(boolean needShareButton) {
		this.needShareButton = needShareButton;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "WebViewConfigEntity [url=" + url + ", title=" + title
				+ ", description=" + description + ", imageUrl=" + imageUrl
				+ ", needProgressBar=" + needProgressBar + ", needShareButton="
				+ needShareButton + "]";
	}

	@Override
	public String toJson(BaseEntity entity) {
		String result = null;

		// The argument, not this object, is serialised; a null argument or any other BaseEntity
		// subclass gives null.
		if (entity != null && entity instanceof WebViewConfigEntity) {
			Gson gson = new Gson();
			result = gson.toJson(entity);
		}
		return result;
	}

	@Override
	Object parse(String data) throws JSONException {
		return null;
	}

	@Override
	void release() {
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
