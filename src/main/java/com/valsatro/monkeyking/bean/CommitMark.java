/*
 * Serializable pair of a tag and a rate, both kept as strings, so any numeric use needs parsing by
 * the caller.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class CommitMark implements Serializable {

	private String tag;
	private String rate;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
