/*
 * Holds a user's WeChat profile as text fields with a getter and setter each: the two account ids,
 * nickname, sex, province, city, country and the avatar address. Being Serializable, a filled
 * object can be written out whole by Java serialization.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * The WeChat profile of the user
 */
public class WeChatUserDetailResult implements Serializable {

    /**
     * In WeChat's scheme, the openid identifies the user within one app only.
     */
    private String openid;
    /**
     * The unionid stays the same for one user across all apps under the same WeChat developer
     * account.
     */
    private String unionid;
    private String nickname;
    /**
     * Sex is kept as text, so any code the reply uses is stored as it stands.
     */
    private String sex;
    private String province;
    private String city;
    private String country;
    /**
     * The avatar is stored as a URL text, not as image data.
     */
    private String headimgurl;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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
