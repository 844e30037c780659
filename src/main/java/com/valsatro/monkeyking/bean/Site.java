/*
 * Serializable site record: id, name, address and phone, from_time and to_time strings, two
 * counts, a location, a radius, an area and a category. SimpleCar holds one of these.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Site implements Serializable {

	private String siteid;
	private String name;
	private String address;
	private String phone;
	/**
	 * from_time and to_time are kept as strings; no format, and no order between them, is checked
	 * here.
	 */
	private String from_time;
	private String to_time;
	/**
	 * count, charging_pile and radius are ints that read 0 when never set.
	 */
	private int count;
	private int charging_pile;
	/**
	 * The lowercase location type is the same one RemoteCarEntity uses.
	 */
	private location location;
	private int radius;
	private String area;
	private String category;

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFrom_time() {
		return from_time;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public String getTo_time() {
		return to_time;
	}

	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCharging_pile() {
		return charging_pile;
	}

	public void setCharging_pile(int charging_pile) {
		this.charging_pile = charging_pile;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
