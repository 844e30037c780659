/*
 * Adds an order id, an order type and start and end times to what EMChatBaseBean holds, all as
 * plain strings.
 */
package com.valsatro.library.bean;

/**
 * An order sent into a chat
 */
public class EMChatOrderBean extends EMChatBaseBean {

    private String orderid;
    private String type;
    /**
     * Both times are stored as given; nothing here parses them or checks that start comes before
     * end.
     */
    private String start_time;
    private String end_time;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
