/*
 * Carries the user id and the paging values for a request for that user's orders. Each field is
 * read and written only through its getter and setter.
 */
package com.valsatro.library.bean;

/**
 * Asks for a page of the user's orders
 */
public class OrderListRequest extends BaseRequestBean {

    private String user_id;
    /**
     * page and page_size are int fields, so an unset value reads 0 rather than null.
     */
    private int page;
    private int page_size;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
