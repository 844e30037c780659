/*
 * Extends BaseResult with a username and password pair, both plain strings that are read and set
 * without any checks.
 */
package com.valsatro.monkeyking.bean;

public class MonkeyLocResult extends BaseResult {

	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
