/*
 * Identifies a payment to look up by user id, out_trade_no and pay method.
 */
package com.valsatro.library.bean;

/**
 * Asks for the state of a payment
 */
public class PayQueryRequest extends BaseRequestBean {

    private String uid;
    private String out_trade_no;
    /**
     * This is an Integer, so it can be left null when the method is not known, instead of
     * defaulting to 0.
     */
    private Integer pay_method;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public Integer getPay_method() {
        return pay_method;
    }

    public void setPay_method(Integer pay_method) {
        this.pay_method = pay_method;
    }
}
