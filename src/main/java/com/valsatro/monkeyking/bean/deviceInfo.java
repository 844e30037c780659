/*
 * Serializable holder of a single deviceID string, null until setDeviceID is called.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class deviceInfo implements Serializable {

	private String deviceID;

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
}
