/*
 * Login request that carries either a uid with a verification code or a set of WeChat profile
 * fields: openid, unionid, nickname, head image, country, province and city. It also holds type,
 * encrypt and channel strings on top of BaseRequestBean. Every field is a string with plain
 * accessors and no checks, so which fields a given login needs is not enforced in this class.
 */
package com.valsatro.library.bean;

/**
 * Logs in by SMS code or WeChat
 */
public class LoginRequest extends BaseRequestBean {

    private String uid;
    /**
     * vcode is sent as given; nothing here checks its length or format.
     */
    private String vcode;
    /**
     * type is free text, and the values it can take are not listed in this class.
     */
    private String type;
    private String encrypt;
    private String channel;
    /**
     * The WeChat fields are independent strings, and each stays null unless its setter is called.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String country;
    private String province;
    private String city;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
