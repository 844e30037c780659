/*
 * Holds a response code, a message and a list of Inviter entries, and writes an instance out as
 * JSON with Gson; parse returns null and release does nothing, so values arrive only through the
 * setters.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

public class InviterResult extends BaseEntity {
	private static final long serialVersionUID = -5155361764351723226L;

	private String code;

	private String msg;

	private List<Inviter> users;

	@Override
	Object parse(String data) throws JSONException {
		return null;
	}

	@Override
	String toJson(BaseEntity entity) {
		// Yields null unless entity is a non-null InviterResult; Gson then emits code, msg and
		// users under those names and, by its default settings, leaves out any field that is null.
		String jsonStr = null;
		if (null != entity && entity instanceof InviterResult) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(entity);
		}
		return jsonStr;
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

	public List<Inviter> getUsers() {
		return users;
	}

	public void setUsers(List<Inviter> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "InviterResult [code=" + code + ", msg=" + msg + ", users="
				+ users + "]";
	}

}
