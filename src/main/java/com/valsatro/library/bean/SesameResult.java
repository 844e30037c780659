/*
 * Carries three strings from the server: appid, params and sign.
 */
package com.valsatro.library.bean;

/**
 * What the credit check needs
 */
public class SesameResult extends BaseResult {

    private String appid;
    private String params;
    /**
     * Nothing here parses params or checks sign. Both are kept exactly as received and returned as
     * is.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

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
