/*
 * Request for one page of a user's coin records: the uid, the page number and the page size, added
 * to BaseRequestBean.
 */
package com.valsatro.library.bean;

/**
 * Asks for a page of coin records
 */
public class GetWkrecordsRequest extends BaseRequestBean {

    private String uid;
    /**
     * page and page_size read 0 until set, and no range is checked here.
     */
    private int page;
    private int page_size;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
