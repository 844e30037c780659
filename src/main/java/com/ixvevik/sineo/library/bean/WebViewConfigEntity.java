/*
 * Holds page text fields, two feature flags, the isWukongUrl flag and a callbackUrl as one mutable
 * settings object with plain accessors.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class WebViewConfigEntity extends BaseBean {
	private static final long serialVersionUID = 5763294781677318882L;

	/** 页面链接 */
	private String url = "";
	
	/** 页面标题 */
	private String title = "";
	
	/** 分享描述 */
	private String description = "";
	
	/** 分享缩略图 */
	private String imageUrl = "";
	
	/** 是否需要进度条 */
	private boolean needProgressBar;
	
	/** 是否需要分享按钮 */
	private boolean needShareButton;
	
	/** 是否是本应用的页面，true-本应用，false-其他 */
	private boolean isWukongUrl = true;
	
	/** 支付结果url */
	private String callbackUrl;

    /**
     * A fresh instance prints url='', needProgressBar=false, isWukongUrl=true and
     * callbackUrl='null', because callbackUrl is the only String field without an initializer.
     */
    @Override
    public String toString() {
        return "WebViewConfigEntity{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", needProgressBar=" + needProgressBar +
                ", needShareButton=" + needShareButton +
                ", isWukongUrl=" + isWukongUrl +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}';
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * The setter drops the is prefix, so isWukongUrl is written through setWukongUrl. The flag
     * defaults to true, so only an explicit setWukongUrl(false) turns it off.
     */
    public boolean isWukongUrl() {
        return isWukongUrl;
    }

    public void setWukongUrl(boolean isWukongUrl) {
        this.isWukongUrl = isWukongUrl;
    }

	/**
	 * needProgressBar and needShareButton have no initializer, so both start false.
	 */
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

	/**
	 * url, title, description and imageUrl start as empty strings, so their getters return
	 * non-null text unless a setter is passed null.
	 */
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
}
