/*
 * Response to registration, adding one token string to BaseResult.
 */
package com.valsatro.monkeyking.bean;

public class RegistResult extends BaseResult {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
