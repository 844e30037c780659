/*
 * Request bean with a uid and a vcode, serialized by toJson through Gson; parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class GetThirdDetailEntity extends BaseEntity  {
	
	
	private static final long serialVersionUID = 223535436L;
	
	private String uid;
	private String vcode;//	接口验证码
	
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getVcode() {
		return vcode;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	/**
	 * Writes only the fields that are non-null, so a request built with just a uid produces no
	 * "vcode" key; a null or differently typed argument gives null.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof GetThirdDetailEntity) {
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
	@Override
	public String toString() {
		return "GetThirdDetailEntity [uid=" + uid + ", vcode=" + vcode + "]";
	}

}
