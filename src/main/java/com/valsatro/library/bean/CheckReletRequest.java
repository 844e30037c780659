/*
 * Holds orderid and order_id as two separate fields. Through buildParams each becomes its own form
 * field and a null one is omitted, so setting only one sends only that one.
 */
package com.valsatro.library.bean;

/**
 * Asks whether an order can be renewed
 */
public class CheckReletRequest extends BaseRequestBean {

    private String uid;
    private String orderid;
    private String order_id;
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
