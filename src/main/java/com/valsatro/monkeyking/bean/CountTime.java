/*
 * Serializable pair of an action and a time string; DBCountEntity keeps a list of these for each
 * uid and idtype.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class CountTime implements Serializable {

	private String action;
	private String time;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
