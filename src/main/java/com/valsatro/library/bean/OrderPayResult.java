/*
 * Holds what the client needs to go on with a payment after the server answers. It carries the pay
 * method and the strings tn, order_str, url and pay_str. It also carries the available amount and
 * the lists of enabled and disabled pay channels.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * What a payment needs next
 */
public class OrderPayResult extends BaseResult {

    /**
     * This is an Integer rather than an int, so a reply without a pay method leaves it null.
     * Callers can tell that apart from a method numbered 0.
     */
    private Integer pay_method;
    private String tn;
    private String order_str;
    private String url;
    private String pay_str;
    /**
     * This is a Float, not a float, for the same reason: null means no amount was given, while 0
     * is a real amount.
     */
    private Float available_amount;
    /**
     * Both channel lists are null when absent. The getters return the stored lists themselves, so
     * changes made through them show up in this result.
     */
    private ArrayList<String> enable_pay_channels;
    private ArrayList<String> disable_pay_channels;

    public Integer getPay_method() {
        return pay_method;
    }

    public void setPay_method(Integer pay_method) {
        this.pay_method = pay_method;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPay_str() {
        return pay_str;
    }

    public void setPay_str(String pay_str) {
        this.pay_str = pay_str;
    }

    public Float getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(Float available_amount) {
        this.available_amount = available_amount;
    }

    public ArrayList<String> getEnable_pay_channels() {
        return enable_pay_channels;
    }

    public void setEnable_pay_channels(ArrayList<String> enable_pay_channels) {
        this.enable_pay_channels = enable_pay_channels;
    }

    public ArrayList<String> getDisable_pay_channels() {
        return disable_pay_channels;
    }

    public void setDisable_pay_channels(ArrayList<String> disable_pay_channels) {
        this.disable_pay_channels = disable_pay_channels;
    }
}
