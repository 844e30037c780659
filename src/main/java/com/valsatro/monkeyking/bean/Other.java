/*
 * Serializable value with a day and a start and end time, all kept as strings; Prices holds a list
 * of these in its others field.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Other implements Serializable {

	private String day;
	private String start_time;
	private String end_time;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
