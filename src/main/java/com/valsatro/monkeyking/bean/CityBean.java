/*
 * Holds a city name and a pinyi value, plus an optional code that takes the place of pinyi when it
 * is read.
 */
package com.valsatro.monkeyking.bean;

import android.text.TextUtils;

public class CityBean {
	
	public CityBean(String name, String pinyi,String code) {
		this.name = name;
		this.pinyi = pinyi;
		this.code  = code;
	}

	public CityBean() {
	}

	public int num;
	public String name;
	public String pinyi;

	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns code whenever it is non-empty and pinyi otherwise: with code "310" it returns "310",
	 * and with code null or "" it returns pinyi.
	 */
	public String getPinyi() {
		return TextUtils.isEmpty(code) ? pinyi : code;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
