/*
 * An order comment with an overall rate, three further rates, the comment text and a list of image
 * strings.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * A comment on an order
 */
public class CommentRequest extends BaseRequestBean {

    private String uid;
    private String orderid;
    /**
     * Primitive floats are never null, so buildParams always sends all four rates. An unset rate
     * goes as 0.0, and a rate of 4.5 goes as 4.5.
     */
    private float rate;
    private float rate1;
    private float rate2;
    private float rate3;
    private String comment;
    /**
     * The list is not sent as several fields. buildParams writes it as one JSON text such as
     * ["a.jpg","b.jpg"], and an empty list as [].
     */
    private ArrayList<String> user_mark_images;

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

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getRate1() {
        return rate1;
    }

    public void setRate1(float rate1) {
        this.rate1 = rate1;
    }

    public float getRate2() {
        return rate2;
    }

    public void setRate2(float rate2) {
        this.rate2 = rate2;
    }

    public float getRate3() {
        return rate3;
    }

    public void setRate3(float rate3) {
        this.rate3 = rate3;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<String> getUser_mark_images() {
        return user_mark_images;
    }

    public void setUser_mark_images(ArrayList<String> user_mark_images) {
        this.user_mark_images = user_mark_images;
    }
}
