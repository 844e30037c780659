/*
 * Bean for an address and a list of coordinates held as location objects. parse rebuilds it from
 * JSON with Gson, and toJson writes one back using the same field names.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class District extends BaseEntity {

	private static final long serialVersionUID = 244100483278941780L;

	private String address;
	private ArrayList<location> coordinate;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public ArrayList<location> getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(ArrayList<location> coordinate) {
		this.coordinate = coordinate;
	}

	@Override
	public String toString() {
		return "District [address=" + address + ", coordinate=" + coordinate
				+ "]";
	}

	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof District) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	void release() {

	}

	/**
	 * Gson fills coordinate with location objects from the field's generic type; a missing key
	 * leaves it null, and null input gives null.
	 */
	@Override
	Object parse(String json) throws JSONException {
		Gson mGson = new Gson();
		return mGson.fromJson(json, District.class);
	}

}
