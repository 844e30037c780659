/*
 * Coordinate bean with latitude, longitude and a coordinate string, written to JSON by Gson under
 * these field names.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class location extends BaseEntity {

	private double lat;
	private double lng;
	private String coordinate;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof location) {
			json = new Gson().toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public void release() {
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public location() {
	}

	/**
	 * Longitude comes first, then latitude: new location(116.4, 39.9) sets lng=116.4 and lat=39.9.
	 */
	public location(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public boolean isPrepare() {
		// Counts as set when either value is non-zero, so a point at exactly 0,0 reads as unset.
		return lat != 0 || lng != 0;
	}
}
