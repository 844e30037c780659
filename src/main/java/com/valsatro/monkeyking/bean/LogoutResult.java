/*
 * Models the logout response code and message, and can both parse a JSON string into a new
 * LogoutResult with Gson and write one back out.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 注销账户返回实体
 */
public class LogoutResult extends BaseEntity {

	private static final long serialVersionUID = 1294267635040177859L;

	private String code;// 注销账户返回状态码
	private String msg;// 注销账户信息

	@Override
	public String toJson(BaseEntity entity) {
		String jsonStr = null;
		if (null != entity && entity instanceof LogoutResult) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(entity);
		}
		return jsonStr;
	}

	@Override
	public LogoutResult parse(String data) throws JSONException {
		// Builds a new instance rather than filling this one; keys code and msg map onto the
		// fields by name, and malformed text raises Gson's unchecked JsonSyntaxException, not the
		// declared JSONException.
		Gson gson = new Gson();
		return gson.fromJson(data, LogoutResult.class);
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
		return "LogoutResult [code=" + code + ", msg=" + msg + "]";
	}

}
