/*
 * Serializable result that holds a state string and a deviceInfo object, each read and replaced
 * through plain accessors.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class GpsLoginResult implements Serializable {

	private String state;
	private deviceInfo deviceInfo;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public deviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(deviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
