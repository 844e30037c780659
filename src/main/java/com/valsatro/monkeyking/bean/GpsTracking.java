/*
 * Serializable holder for a tracked position: a state, a course, and a latitude and longitude. All
 * four are strings, so callers must parse them before doing any arithmetic.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class GpsTracking implements Serializable {

	private String state;
	private String course;
	private String latitude;
	private String longitude;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
