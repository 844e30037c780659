/*
 * Serializable description of one package offer: an id, a name, a description, a type code, a
 * current and an original price, an hour value, and a start and end date. Only type is numeric.
 * price, original_price, hour and both dates are strings, so comparing or summing them needs
 * parsing first.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Meal implements Serializable {

	private String packageid;
	private String name;
	private String description;
	/**
	 * Because type is an int, a missing type reads as 0.
	 */
	private int type;
	private String price;
	/**
	 * Held separately from price as its own string, and nothing in this class relates the two
	 * values.
	 */
	private String original_price;
	private String hour;
	private String start_date;
	private String end_date;

	public String getPackageid() {
		return packageid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
}
