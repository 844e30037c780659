/*
 * Carries a code and message pair and converts it to and from JSON with Gson. parse builds a new
 * instance from a JSON string, and toJson writes out only a non-null WithdrawResult argument,
 * returning null for anything else.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class WithdrawResult extends BaseEntity {

	private static final long serialVersionUID = -3191316040079532206L;

	private String code;
	private String msg;

	@Override
	public String toJson(BaseEntity entity) {
		String result = null;

		if (entity != null && entity instanceof WithdrawResult) {
			Gson gson = new Gson();
			result = gson.toJson(entity);
		}

		return result;
	}

	@Override
	public WithdrawResult parse(String data) throws JSONException {
		Gson gson = new Gson();
		// Gson fills a fresh object, so this instance's own fields stay unchanged.
		return gson.fromJson(data, WithdrawResult.class);
	}

	@Override
	void release() {
	}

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

	@Override
	public String toString() {
		return "WithdrawResult [code=" + code + ", msg=" + msg + "]";
	}

}
