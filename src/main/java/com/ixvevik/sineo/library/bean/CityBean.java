/*
 * City entry whose name, pinyi and num are public fields. code is private and is read only through
 * getPinyi, which prefers it over pinyi.
 */
package com.ixvevik.sineo.library.bean;

import android.text.TextUtils;

import com.ixvevik.sineo.library.base.BaseBean;

public class CityBean extends BaseBean {

	public String name;
	public String pinyi;
	private String code;
	public int num;

	/**
	 * Returns code when it is non-empty and falls back to pinyi otherwise; TextUtils.isEmpty
	 * treats both null and "" as empty. Example: code "nj" returns "nj", while code null or ""
	 * returns pinyi.
	 */
	public String getPinyi() {
		if (TextUtils.isEmpty(code)) {
			return pinyi;
		}
		return code;
	}

	public CityBean() {
	}

	public CityBean(String name, String pinyi, String code) {
		this.name = name;
		this.pinyi = pinyi;
		this.code=code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "CityBean{" +
				"name='" + name + '\'' +
				", pinyi='" + pinyi + '\'' +
				", code='" + code + '\'' +
				", num=" + num +
				'}';
	}
}
