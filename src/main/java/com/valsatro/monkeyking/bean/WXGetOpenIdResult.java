/*
 * Plain Serializable holder for a reply's access_token, openid and unionid plus errcode and
 * errmsg; a mapper that binds by name, such as Gson, needs these exact field names.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class WXGetOpenIdResult implements Serializable {

	private String access_token;
	private String openid;
	private String unionid;
	/**
	 * errcode is a String, so compare it as text, not as a number.
	 */
	private String errcode;
	private String errmsg;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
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
