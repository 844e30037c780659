/*
 * Holds one longitude and latitude pair as doubles, reports whether both are set, serializes
 * itself with Gson, and resets both values in release.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 查询所有车辆实体
 */
public class Loccar extends BaseEntity {

	private static final long serialVersionUID = -9085468007289148017L;

	private double lng;// 经度
	private double lat;// 纬度

	public boolean isPrepare() {
		// True only when both values are strictly above zero; a new or released object has 0.0 in
		// both, and lng 116.4 with lat 0.0 also gives false.
		return lng > 0.0 && lat > 0.0;
	}

	@Override
	public String toJson(BaseEntity entity) {
		String jsonStr = null;
		if (null != entity && entity instanceof Loccar) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(entity);
		}
		return jsonStr;
	}

	@Override
	Object parse(String data) throws JSONException {
		return null;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	@Override
	public String toString() {
		return "location [lng=" + lng + ", lat=" + lat + "]";
	}

	@Override
	public void release() {
		// Zeroing both values makes isPrepare return false until new ones are set.
		lng = 0.0d;
		lat = 0.0d;

	}

}
