/*
 * Serializable entry with a time, an amount, a description and an int type.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class wkrecords implements Serializable {

	private String time;
	/**
	 * amount is a boxed Float and may be null; unboxing it to a float without a check throws
	 * NullPointerException.
	 */
	private Float amount;
	private String description;
	private int type;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
