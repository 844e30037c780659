/*
 * Response bean with a code, a message, an int exist value and a list of Thirdparty entries;
 * toJson serializes it with Gson, and parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class GetThirdDetailResult extends BaseEntity {
	
	
	private static final long serialVersionUID = 154656867L;
	private String code;
	private String msg;
	/**
	 * As a primitive, this is 0 until set and always appears in toJson output, even when the
	 * strings and the list are null and omitted.
	 */
	private int exist;
	private ArrayList<Thirdparty> thirdparty;
	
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
	public int getExist() {
		return exist;
	}
	public void setExist(int exist) {
		this.exist = exist;
	}
	public ArrayList<Thirdparty> getThirdparty() {
		return thirdparty;
	}
	public void setThirdparty(ArrayList<Thirdparty> thirdparty) {
		this.thirdparty = thirdparty;
	}
	

	@Override
	public String toString() {
		return "GetThirdDetailResult [code=" + code + ", msg=" + msg
				+ ", exist=" + exist + ", thirdparty=" + thirdparty + "]";
	}
	/**
	 * Serializes only a non-null GetThirdDetailResult argument and returns null for anything else.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof GetThirdDetailResult) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}
	@Override
	void release() {
		
	}
	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

}
