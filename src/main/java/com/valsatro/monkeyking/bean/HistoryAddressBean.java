package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class HistoryAddressBean implements Serializable {

	private String address;
	private double lat;
	private double lng;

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

	public HistoryAddressBean() {
	}

	public HistoryAddressBean(String address, double lng, double lat) {
		this.address = address;
		this.lng = lng;
		this.lat = lat;
	}
}
