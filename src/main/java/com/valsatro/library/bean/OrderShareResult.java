/*
 * Holds the share content for one order: the order id plus the title, description, link and
 * picture to show. It has the same four share fields as ShareBean but is a separate type built on
 * BaseResult. Passing it where a ShareBean is expected means copying the fields across.
 */
package com.valsatro.library.bean;

/**
 * What to share for an order
 */
public class OrderShareResult extends BaseResult {

    private String orderid;
    private String title;
    private String description;
    private String url;
    private String pic;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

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
}
