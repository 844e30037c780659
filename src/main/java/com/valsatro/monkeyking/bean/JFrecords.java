/*
 * Serializable entry that holds a time, a point amount and a status name.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class JFrecords implements Serializable {

	private String time;
	/**
	 * This is a boxed Float, so it can be null when no value was given, unlike a primitive float,
	 * which would read 0.
	 */
	private Float point;
	private String status_name;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Float getPoint() {
		return point;
	}

	public void setPoint(Float point) {
		this.point = point;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
}
