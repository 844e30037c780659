/*
 * Collects a contact's details and a car's description, then serializes them into a JSON body with
 * Gson. The contact part is name, phone, email, company and city; the car part covers type, color,
 * year, miles, price, number and comments. A caller sets the fields, then passes the object to
 * toJson, and the keys match the field names, such as car_type.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class HaveCarForLongRentEntity extends BaseEntity {

	private String name;
	private String phone;
	private String email;
	private String company;
	private String city;
	private String type;
	private String car_type;
	private String color;
	/**
	 * Because year is an int, an unset year is written as 0 rather than left out.
	 */
	private int year;
	/**
	 * Unlike year and price, miles is text, so it goes out as a JSON string exactly as it was set.
	 */
	private String miles;
	/**
	 * price is a double, so it is written as 0.0 when unset and otherwise as a JSON number, for
	 * example 1500.5.
	 */
	private double price;
	private String number;
	private String comments;

	/**
	 * Returns null when bb is null or is not a HaveCarForLongRentEntity.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof HaveCarForLongRentEntity) {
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
