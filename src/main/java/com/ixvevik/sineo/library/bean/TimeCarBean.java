/*
 * Holds one car's details and prices in a mutable object, with a getter and setter for each field
 * and a toString that prints every field. Fields keep their snake_case names in the accessors too,
 * so getDay_price reads day_price. Renaming a field means changing the field, both of its
 * accessors and its toString entry together. No setter checks or converts its argument, and each
 * getter returns the stored value unchanged.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;

public class TimeCarBean extends BaseResult {
	/**
	 * The identity and descriptive fields are Strings and stay null until a setter runs; the
	 * getters hand that null straight to callers.
	 */
	private String car_id;
	private String number;
	private String car_type_id;
	private String car_type_name;
	private String pic_url;
	private String transmission;
	/**
	 * capacity is an int, so an unset car reads 0 rather than null, and a caller can't tell an
	 * unset capacity from a real zero.
	 */
	private int capacity;
	private String carriage;
	private String color;
	private String color_name;
	private String description;
	/**
	 * day_price, night_price, miles_price and area_out_price are doubles, while starting_price,
	 * site_out_price, car_deposit and illegal_deposit are ints. A value such as 12.5 fits here but
	 * cannot be held in those int fields.
	 */
	private double day_price;
	private double night_price;
	private double miles_price;
	private int starting_price;
	private double area_out_price;
	private int site_out_price;
	private int car_deposit;
	private int illegal_deposit;
	/**
	 * Stored as a plain int with no range check; any value passed to setOil_percent is kept
	 * unchanged.
	 */
	private int oil_percent;
	private String transmission_name;
	private String displacement;
	private String type;
	/**
	 * type and base_car_type are separate String fields with their own accessors, and nothing in
	 * this class keeps them consistent with each other.
	 */
	private String base_car_type;
	public String getCar_id() {
		return car_id;
	}
	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getCar_type_id() {
		return car_type_id;
	}
	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}
	public String getCar_type_name() {
		return car_type_name;
	}
	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getTransmission() {
		return transmission;
	}
	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}
	public int getCapacity() {
		return capacity;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public String getCarriage() {
		return carriage;
	}
	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getColor_name() {
		return color_name;
	}
	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getDay_price() {
		return day_price;
	}
	public void setDay_price(double day_price) {
		this.day_price = day_price;
	}
	public double getNight_price() {
		return night_price;
	}
	public void setNight_price(double night_price) {
		this.night_price = night_price;
	}
	public double getMiles_price() {
		return miles_price;
	}
	public void setMiles_price(double miles_price) {
		this.miles_price = miles_price;
	}
	public int getStarting_price() {
		return starting_price;
	}
	public void setStarting_price(int starting_price) {
		this.starting_price = starting_price;
	}
	public double getArea_out_price() {
		return area_out_price;
	}
	public void setArea_out_price(double area_out_price) {
		this.area_out_price = area_out_price;
	}
	public int getSite_out_price() {
		return site_out_price;
	}
	public void setSite_out_price(int site_out_price) {
		this.site_out_price = site_out_price;
	}
	public int getCar_deposit() {
		return car_deposit;
	}
	public void setCar_deposit(int car_deposit) {
		this.car_deposit = car_deposit;
	}
	public int getIllegal_deposit() {
		return illegal_deposit;
	}
	public void setIllegal_deposit(int illegal_deposit) {
		this.illegal_deposit = illegal_deposit;
	}
	public int getOil_percent() {
		return oil_percent;
	}
	public void setOil_percent(int oil_percent) {
		this.oil_percent = oil_percent;
	}
	public String getTransmission_name() {
		return transmission_name;
	}
	public void setTransmission_name(String transmission_name) {
		this.transmission_name = transmission_name;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBase_car_type() {
		return base_car_type;
	}
	public void setBase_car_type(String base_car_type) {
		this.base_car_type = base_car_type;
	}
	/**
	 * Built by concatenation in declaration order, with String fields in single quotes and numbers
	 * without. An unset car prints car_id='null' and capacity=0, and a day_price of 80 prints as
	 * day_price=80.0 because the field is a double.
	 */
	@Override
	public String toString() {
		return "TimeCarBean{" +
				"car_id='" + car_id + '\'' +
				", number='" + number + '\'' +
				", car_type_id='" + car_type_id + '\'' +
				", car_type_name='" + car_type_name + '\'' +
				", pic_url='" + pic_url + '\'' +
				", transmission='" + transmission + '\'' +
				", capacity=" + capacity +
				", carriage='" + carriage + '\'' +
				", color='" + color + '\'' +
				", color_name='" + color_name + '\'' +
				", description='" + description + '\'' +
				", day_price=" + day_price +
				", night_price=" + night_price +
				", miles_price=" + miles_price +
				", starting_price=" + starting_price +
				", area_out_price=" + area_out_price +
				", site_out_price=" + site_out_price +
				", car_deposit=" + car_deposit +
				", illegal_deposit=" + illegal_deposit +
				", oil_percent=" + oil_percent +
				", transmission_name='" + transmission_name + '\'' +
				", displacement='" + displacement + '\'' +
				", type='" + type + '\'' +
				", base_car_type='" + base_car_type + '\'' +
				'}';
	}
}
