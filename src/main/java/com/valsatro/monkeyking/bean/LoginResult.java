/*
 * Holds what a login response returns: a token, the user's id, name, email and city, role,
 * activation and two auth status codes, plus an Account. Besides the accessors, toJson writes a
 * given LoginResult back out as a JSON string with Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

public class LoginResult extends BaseResult {

	private String token;
	private String uid;
	private String name;
	private String email;
	private UserDetailResult.UserCity city;
	/**
	 * role, activate and the two auth status fields are ints, so each reads 0 when the response
	 * leaves it out.
	 */
	private int role;
	private String rolename;
	private int activate;
	private int user_auth_status;
	private int car_auth_status;
	private Account account;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public UserDetailResult.UserCity getCity() {
		return city;
	}

	public void setCity(UserDetailResult.UserCity city) {
		this.city = city;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public int getActivate() {
		return activate;
	}

	public void setActivate(int activate) {
		this.activate = activate;
	}

	public int getUser_auth_status() {
		return user_auth_status;
	}

	public void setUser_auth_status(int user_auth_status) {
		this.user_auth_status = user_auth_status;
	}

	public int getCar_auth_status() {
		return car_auth_status;
	}

	public void setCar_auth_status(int car_auth_status) {
		this.car_auth_status = car_auth_status;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * Serializes the argument, not this, and does no null check. Gson turns a null argument into
	 * the text null.
	 */
	public String toJson(LoginResult result) {
		return new Gson().toJson(result);
	}
}
