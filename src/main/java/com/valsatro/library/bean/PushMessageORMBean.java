/*
 * Holds one message for display: a numeric id, title, body, link, picture, status, a from date and
 * an extra OrderURL. Every field is a plain value with a getter and setter and no logic.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A message of the message center
 */
public class PushMessageORMBean implements Serializable {

    /**
     * This is an int, so an unset id reads 0, and nothing here checks that ids are unique.
     */
    private int messageId;
    private String title;
    private String content;
    private String url;
    private String pic;
    private String status;
    /**
     * The date is kept as a string, so no parsing or ordering happens here. Comparing two messages
     * by date requires the caller to parse it first.
     */
    private String fromDate;
    /**
     * Stays null until set, and the getter returns the stored object itself.
     */
    private com.valsatro.monkeyking.bean.OrderURL extra;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public com.valsatro.monkeyking.bean.OrderURL getExtra() {
        return extra;
    }

    public void setExtra(com.valsatro.monkeyking.bean.OrderURL extra) {
        this.extra = extra;
    }
}
