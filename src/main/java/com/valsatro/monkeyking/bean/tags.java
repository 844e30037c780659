/*
 * Serializable pair of a tag text and its colour, both Strings held as given.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class tags implements Serializable {

	private String tag;
	private String color;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
