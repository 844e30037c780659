/*
 * Serializable pair of a name and a number string, stored and returned without validation or
 * formatting.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Contact implements Serializable {

	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
