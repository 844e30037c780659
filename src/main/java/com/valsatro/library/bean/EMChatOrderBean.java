package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An order sent into a chat
 */
public class EMChatOrderBean implements Serializable {

    private String orderid;
    private String type;
    private String start_time;
    private String end_time;
    private String to_username;
    private String to_nickname;
    private String to_headimg_url;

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

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_headimg_url() {
        return to_headimg_url;
    }

    public void setTo_headimg_url(String to_headimg_url) {
        this.to_headimg_url = to_headimg_url;
    }
}
