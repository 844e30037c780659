/*
 * Serializable record of a city entry with an id, a city name and a version string, all stored as
 * given through getters and setters.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class CfgCity implements Serializable {

	private String id;
	private String city;
	private String version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
