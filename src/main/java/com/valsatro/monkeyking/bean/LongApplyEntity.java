/*
 * Collects an application's details and writes them as a JSON body with Gson: name, phone, email,
 * company, city, car type, num, month, take time and comments. The keys follow the field names, so
 * renaming a field changes what the receiver sees, such as car_type or take_time.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class LongApplyEntity extends BaseEntity {

	private String name;
	private String phone;
	private String email;
	private String company;
	private String city;
	private String car_type;
	private String num;
	/**
	 * month is an int, so an unset value is sent as 0, while num stays a string.
	 */
	private int month;
	private String take_time;
	private String comments;

	/**
	 * Returns null for a null bb or one that is not a LongApplyEntity. Otherwise bb's non-null
	 * fields become the JSON object.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof LongApplyEntity) {
			json = new Gson().toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public void release() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getTake_time() {
		return take_time;
	}

	public void setTake_time(String take_time) {
		this.take_time = take_time;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
