/*
 * Describes one configured city: its name, id, code, version string and a location held in gps. An
 * instance can be built empty or filled all at once through the five-argument constructor, and
 * toJson serializes it with Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class CfgCitysResult extends BaseEntity {
	
	private static final long serialVersionUID = 7769654135257264409L;
	private String city;
	private String id;
	private String code;
	private String version;
	private location gps;
	
	public CfgCitysResult(){
		super();
	}
	
	/**
	 * Arguments go in the order city, id, code, version, gps, and all but gps are strings.
	 * Swapping two strings still compiles, so callers must keep this order. gps is stored as
	 * given, not copied.
	 */
	public CfgCitysResult(String city,String id,String code,String version,location gps){
		super();
		this.city = city;
		this.id = id;
		this.code = code;
		this.version = version;
		this.gps = gps;
	}
	
	@Override
	void release() {

	}

	/* (non-Javadoc)
	 * @see com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro.monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {
		// A null or non-CfgCitysResult argument gives null.
		if (entity != null && entity instanceof CfgCitysResult) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.valsatro.monkeyking.bean.BaseEntity#parse(java.lang.String)
	 */
	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public location getGps() {
		return gps;
	}

	public void setGps(location gps) {
		this.gps = gps;
	}

	@Override
	public String toString() {
		return "CfgCitysResult [city=" + city + ", id=" + id + ", code="
				+ code + ", version=" + version + ", gps=" + gps + "]";
	}

}
