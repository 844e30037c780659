/*
 * Serializable coupon record with id, name, code, an int type, a float amount, description, start
 * and expiry date strings and an int used flag; CouponsResult holds a list of them.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Coupons implements Serializable {

	private String id;
	private String name;
	private String couponcode;
	/**
	 * type and used are primitive ints, so an unset value reads as 0, which callers cannot tell
	 * apart from an explicit 0.
	 */
	private int type;
	private float amount;
	private String description;
	/**
	 * Dates are plain strings with no parsing, so comparing them needs a format known to the
	 * caller.
	 */
	private String start_date;
	private String expdate;
	private int used;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCouponcode() {
		return couponcode;
	}

	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getExpdate() {
		return expdate;
	}

	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}
}
