/*
 * Carries the data of an account-bind request as plain text fields on top of BaseRequestBean. A
 * caller fills it through the setters, and whatever sends the request reads it back through the
 * getters. Nothing is checked or derived, so each field holds exactly the string last set and
 * stays null until its setter is called.
 */
package com.app.account.auth;

/**
 * Binds a third-party (WeChat) account to the user
 */
public class ThirdPartyBindRequest extends com.valsatro.library.bean.BaseRequestBean {

    private String uid;
    private String type;
    private String channel;
    private String openid;
    private String unionid;
    private String nickname;
    /**
     * Kept as a String like every field here, so a numeric code must be set as its text form, for
     * example "1" rather than 1.
     */
    private String gender;
    private String province;
    private String city;
    private String country;
    /**
     * Stored as given; the setter does not check that the value is a well-formed URL.
     */
    private String headimgurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
