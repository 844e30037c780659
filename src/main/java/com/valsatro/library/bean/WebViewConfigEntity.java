/*
 * Bundles settings for opening a web view: the page address, title, description and image, whether
 * to show a progress bar and a share button, a Wukong flag and a callback address. Callers fill it
 * through setters; it extends SerializableBaseBean and keeps a fixed serialVersionUID so its
 * serialized form stays stable.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

public class WebViewConfigEntity extends SerializableBaseBean {
    private static final long serialVersionUID = 5763294781677318882L;

    /**
     * The text fields start as empty strings, so their getters return "" rather than null unless a
     * caller sets null; callbackUrl is the exception and starts null.
     */
    private String url = "";
    private String title = "";
    private String description = "";
    private String imageUrl = "" ;
    /**
     * Both flags default to false, so the progress bar and the share button stay off unless set.
     */
    private boolean needProgressBar;
    private boolean needShareButton;
    /**
     * Defaults to true, unlike the other two flags; the accessors are named isWukongUrl and
     * setWukongUrl, so bean tools see a property called wukongUrl.
     */
    private boolean isWukongUrl = true;
    private String callbackUrl ;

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

    public boolean isWukongUrl() {
        return isWukongUrl;
    }

    public void setWukongUrl(boolean wukongUrl) {
        isWukongUrl = wukongUrl;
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


}
