/*
 * Response bean with a code, a message, a URL and two lists of cities that share the element type
 * CfgCitysResult; toJson serializes such a result through Gson, while parse here returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class CityResult extends BaseEntity {


	private static final long serialVersionUID = -9572832373595236L;
	private String code;//	返回码
    private String msg;//	状态描述
    private String url;
    /**
     * The JSON key must be exactly "cfg_citys" for Gson to fill this list; the underscore name is
     * also why the accessors are getCfg_citys and setCfg_citys.
     */
    private ArrayList<CfgCitysResult>cfg_citys;//	城市列表 
    private ArrayList<CfgCitysResult>hot_citys;//	热门城市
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public ArrayList<CfgCitysResult> getCfg_citys() {
		return cfg_citys;
	}
	public void setCfg_citys(ArrayList<CfgCitysResult> cfg_citys) {
		this.cfg_citys = cfg_citys;
	}
	

	public ArrayList<CfgCitysResult> getHot_citys() {
		return hot_citys;
	}
	public void setHot_citys(ArrayList<CfgCitysResult> hot_citys) {
		this.hot_citys = hot_citys;
	}

	@Override
	public String toString() {
		return "CityResult [code=" + code + ", msg=" + msg + ", url=" + url
				+ ", cfg_citys=" + cfg_citys + ", hot_citys=" + hot_citys + "]";
	}
	/**
	 * Returns null unless the argument is a non-null CityResult, and null fields are left out of
	 * the output.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof CityResult) {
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
