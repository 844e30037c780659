/*
 * Wraps a code and message pair with a list of Site records, read from JSON by parse and written
 * back by toJson. Both directions go through Gson, so the JSON keys are the field names code, msg
 * and sites.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class SitesResult extends BaseEntity {
	
	private static final long serialVersionUID = -1893139568635546358L;

	private String code;
	
	private String msg;
	
	private ArrayList<Site> sites;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<Site> getSites() {
		return sites;
	}

	public void setSites(ArrayList<Site> sites) {
		this.sites = sites;
	}

	@Override
	String toJson(BaseEntity bb) {
		String json=null;
		if(bb!=null && bb instanceof SitesResult){
			Gson gson=new Gson();
			json=gson.toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		SitesResult result = null;
		Gson gson=new Gson();
		result = gson.fromJson(json, SitesResult.class);
		return result;
	}

	@Override
	void release() {
		
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "SitesResult [code=" + code + ", msg=" + msg + ", sites="
				+ sites + "]";
	}

}
