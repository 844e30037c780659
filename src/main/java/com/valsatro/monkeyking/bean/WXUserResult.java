/*
 * Plain Serializable holder for a user profile reply (nickname, sex, province, city, country, head
 * image URL) plus errcode and errmsg. Every field is a String with no default, so any that are not
 * filled stay null.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class WXUserResult implements Serializable {

	private String nickname;
	/**
	 * sex is text, not a number or enum, so callers compare it as a string.
	 */
	private String sex;
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	/**
	 * errcode and errmsg sit in the same object as the profile, so check them before using the
	 * profile fields.
	 */
	private String errcode;
	private String errmsg;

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

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
