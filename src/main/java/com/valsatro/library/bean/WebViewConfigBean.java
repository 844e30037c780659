/*
 * Bundles the settings for one web page view: the address or inline html, title, description,
 * image URL, flags for a progress bar and share button, plus callbackUrl and fromContext strings.
 * It is a plain holder; each setter stores its value unchanged and toString prints every field.
 */
package com.valsatro.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class WebViewConfigBean extends BaseBean {

	/**
	 * A fixed value keeps Java serialization of this class compatible across builds while its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 5763294781677318882L;

	/**
	 * The four text fields start as empty strings rather than null, though setters can still store
	 * null.
	 */
	private String url = "";
	private String title = "";
	private String description = "";
	private String imageUrl = "";
	private boolean needProgressBar;
	private boolean needShareButton;
	/**
	 * The only flag that defaults to true; its accessors are isWukongUrl and setWukongUrl.
	 */
	private boolean isWukongUrl = true;
	// 所属web
	private String callbackUrl;

	/**
	 * callbackUrl, fromContext and html have no initialiser and stay null until set.
	 */
	private String fromContext;
	private String html;

	public String getFromContext() {
		return fromContext;
	}

	public void setFromContext(String fromContext) {
		this.fromContext = fromContext;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public boolean isWukongUrl() {
		return isWukongUrl;
	}

	public void setWukongUrl(boolean isWukongUrl) {
		this.isWukongUrl = isWukongUrl;
	}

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

	@Override
	public String toString() {
		return "WebViewConfigBean{" +
				"url='" + url + '\'' +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", needProgressBar=" + needProgressBar +
				", needShareButton=" + needShareButton +
				", isWukongUrl=" + isWukongUrl +
				", callbackUrl='" + callbackUrl + '\'' +
				", fromContext='" + fromContext + '\'' +
				", html='" + html + '\'' +
				'}';
	}
}
