/*
 * Five strings beside the inherited version. Through buildParams each non-null one becomes a form
 * field, so a request without a reason sends no reason field at all.
 */
package com.valsatro.library.bean;

/**
 * Cancels or deletes an order
 */
public class DeleteOrderRequest extends BaseRequestBean {

    private String uid;
    private String orderid;
    /**
     * Plain text, with no fixed set of allowed values in this class.
     */
    private String type;
    private String reason;
    private String channel;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
