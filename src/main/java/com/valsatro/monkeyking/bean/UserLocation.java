/*
 * Serializable location record: an address, a lat and lng pair of doubles and a time string. The
 * doubles read 0.0 when never set, so an unset position looks like 0, 0.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class UserLocation implements Serializable {

	private String address;
	private double lat;
	private double lng;
	/**
	 * time is a plain string; no format is checked.
	 */
	private String time;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
