/*
 * Adds WeChat account fields to the base request: an openid, a unionid and a type, all plain text
 * with getters and setters. The fields inherited from BaseRequestBean go along unchanged.
 */
package com.valsatro.library.bean;

/**
 * Asks whether a WeChat account is bound
 */
public class WeChatCheckRequest extends BaseRequestBean {

    private String openid;
    private String unionid;
    private String type;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
