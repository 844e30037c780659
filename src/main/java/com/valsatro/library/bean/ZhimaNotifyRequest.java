/*
 * Adds two texts, params and sign, to the base request's fields so a credit check result can be
 * handed to the server.
 */
package com.valsatro.library.bean;

/**
 * Hands the credit check result to the server
 */
public class ZhimaNotifyRequest extends BaseRequestBean {

    private String params;
    private String sign;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
