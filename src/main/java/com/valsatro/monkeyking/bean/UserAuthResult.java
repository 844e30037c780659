/*
 * Holds a user's authorization result: a code and message, an email, an activate number, and
 * nested records for certificates, third-party accounts, education and two further types. It
 * implements Serializable directly instead of extending BaseEntity, so it has no JSON methods here
 * and is filled through its setters or by an outside mapper.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class UserAuthResult implements Serializable {

	private static final long serialVersionUID = -5222501977771922623L;
	private String code;
	private String msg;
	private String email;
	/**
	 * Primitive int, so it reads 0 until set and is never null.
	 */
	private int activate;
	/**
	 * Java serialization walks into these nested objects, so each of their classes must be
	 * Serializable or writing a non-null one throws NotSerializableException.
	 */
	private UserPics certs;
	private Thirdparty thirdparty;
	private Education education;
	private ZhiMa zhima;
	private MaiMai maimai;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getActivate() {
		return activate;
	}

	public void setActivate(int activate) {
		this.activate = activate;
	}

	public UserPics getCerts() {
		return certs;
	}

	public void setCerts(UserPics certs) {
		this.certs = certs;
	}

	public Thirdparty getThirdparty() {
		return thirdparty;
	}

	public void setThirdparty(Thirdparty thirdparty) {
		this.thirdparty = thirdparty;
	}

	public Education getEducation() {
		return education;
	}

	public void setEducation(Education education) {
		this.education = education;
	}

	public ZhiMa getZhima() {
		return zhima;
	}

	public void setZhima(ZhiMa zhima) {
		this.zhima = zhima;
	}
	
	public MaiMai getMaimai() {
		return maimai;
	}

	public void setMaimai(MaiMai maimai) {
		this.maimai = maimai;
	}

	@Override
	public String toString() {
		return "UserAuthResult [code=" + code + ", msg=" + msg + ", email=" + email + ", activate=" + activate
				+ ", certs=" + certs + ", thirdparty=" + thirdparty + ", education=" + education + ", zhima=" + zhima
				+ ", maimai=" + maimai + "]";
	}

}
