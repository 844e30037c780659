/*
 * Request for one page of a user's messages, filtered by a type string.
 */
package com.valsatro.library.bean;

/**
 * Asks for a page of messages
 */
public class MessageRequest extends BaseRequestBean {

    private String uid;
    private String type;
    private int page;
    /**
     * This request names its size field pageSize in camel case, unlike the page_size of the record
     * requests; page and pageSize read 0 until set.
     */
    private int pageSize;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
