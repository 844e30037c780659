/*
 * Bean pairing a state string with a list of GpsDevice entries; toJson serializes it through Gson,
 * and parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

public class GpsHistory extends BaseEntity{
	private static final long serialVersionUID = 8220917526583210921L;
	private String state;
	/**
	 * Declared as List, so any list implementation can be set; Gson writes every implementation as
	 * the same JSON array.
	 */
	private List<GpsDevice> devices;
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<GpsDevice> getDevices() {
		return devices;
	}
	public void setDevices(List<GpsDevice> devices) {
		this.devices = devices;
	}
	
	@Override
	public String toString() {
		return "GpsHistory [state=" + state + ", devices=" + devices + "]";
	}
	/**
	 * A null or non-GpsHistory argument gives null.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof GpsHistory) {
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
