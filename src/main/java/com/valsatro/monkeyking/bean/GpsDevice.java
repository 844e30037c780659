/*
 * Serializable holder for one device reading: latitude, longitude, date, distance and stm. All
 * five are kept as strings, so any numeric parsing or date handling is left to the caller.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class GpsDevice implements Serializable {

	private String lat;
	private String lng;
	private String date;
	private String distance;
	private String stm;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStm() {
		return stm;
	}

	public void setStm(String stm) {
		this.stm = stm;
	}
}
