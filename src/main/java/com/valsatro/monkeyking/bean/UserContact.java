/*
 * Serializable pair of a name string and a phone string.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class UserContact implements Serializable {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
