/*
 * Holds message counts, a single int for personal messages and a list of ints for common messages,
 * and writes them to JSON with Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

public class UserMessage extends BaseEntity {
	private static final long serialVersionUID = 135465L;
	private int person; // 个人消息缺省计数
	/**
	 * Gson fills this from a JSON number array such as [3,0,1], reading each element as an
	 * Integer.
	 */
	private List<Integer> common; // 公共消息缺省计数

	public int getPerson() {
		return person;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	public List<Integer> getCommon() {
		return common;
	}

	public void setCommon(List<Integer> common) {
		this.common = common;
	}

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof UserMessage) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	void release() {

	}

	@Override
	public String toString() {
		return "UserMessage [person=" + person + ", common=" + common + "]";
	}

}
