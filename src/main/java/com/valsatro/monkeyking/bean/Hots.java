/*
 * A named hot spot with its location. parse reads one from JSON through Gson, and toJson writes it
 * back using the field names address and location as keys; City holds a list of these.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

// "hots":[{
// "address": "", // 热点名称
// "location": {
// "lng": "", // 热点经度
// "lat": ""
// }
// // 热点纬度
// }]
public class Hots extends BaseEntity {

	private static final long serialVersionUID = 4771617397603489587L;

	private String address;
	private location location;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "Hots [address=" + address + ", location=" + location + "]";
	}

	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof Hots) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	void release() {

	}

	/**
	 * Creates a fresh Gson on each call; null input gives null, and a missing "location" key
	 * leaves that field null.
	 */
	@Override
	Object parse(String json) throws JSONException {
		Gson mGson = new Gson();
		return mGson.fromJson(json, Hots.class);
	}

}
