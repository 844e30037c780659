/*
 * Holds one favourite entry: its ids, start and end times, pickup and return locations with
 * addresses and SiteBean objects, a price, car-type details, a picture list and a selection flag.
 * Every accessor stores or returns its field with no validation, parsing or copying, and toString
 * joins all fields into one line for logs. Unset ints and the float read as 0, references as null.
 */
package com.valsatro.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

public class FavouritesBean extends BaseBean {

	/**
	 * An int, so an absent value reads as 0, unlike the string ids below, which read as null.
	 */
	private int favourite_id;
	private String site_car_type_id;
	/**
	 * Times are kept as raw strings; nothing in this class parses or compares them, so it does not
	 * check that start_time precedes end_time.
	 */
	private String start_time;
	private String end_time;
	/**
	 * Pickup and return each have a coordinate bean, a text address and a SiteBean; the three are
	 * set independently, so nothing here keeps them consistent.
	 */
	private LngLatBean location;
	private String address;
	private LngLatBean return_location;
	private String return_address;
	/**
	 * Stored as a float, so fractional amounts such as 0.1 are held only approximately.
	 */
	private float favourite_price;
	private String return_site_id;
	/**
	 * Kept as an int rather than a boolean; the class attaches no meaning to particular values.
	 */
	private int is_onsite_service;
	/**
	 * A string, not a number, so no unit or arithmetic is applied here.
	 */
	private String distance;
	private String status;
	private String user_id;
	private String car_type_name;
	private String car_type_id;
	private String carriage;
	private String level;
	/**
	 * Plain int with no range check, so negative values are stored as given.
	 */
	private int capacity;
	private int product_long_id;
	private String level_name;
	/**
	 * A raw transmission value and transmission_name are both kept and set separately.
	 */
	private String transmission;
	/**
	 * Another int, read as 0 when never set.
	 */
	private int is_thumb;
	private String displacement;
	private String transmission_name;
	private SiteBean site;
	private SiteBean return_site;
	private List<String> pics;
	/**
	 * Defaults to false; its accessors are isCheck and setCheck rather than get/set forms.
	 */
	private boolean isCheck;


	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getFavourite_id() {
		return favourite_id;
	}

	public void setFavourite_id(int favourite_id) {
		this.favourite_id = favourite_id;
	}

	public String getSite_car_type_id() {
		return site_car_type_id;
	}

	public void setSite_car_type_id(String site_car_type_id) {
		this.site_car_type_id = site_car_type_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public LngLatBean getLocation() {
		return location;
	}

	public void setLocation(LngLatBean location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LngLatBean getReturn_location() {
		return return_location;
	}

	public void setReturn_location(LngLatBean return_location) {
		this.return_location = return_location;
	}

	public String getReturn_address() {
		return return_address;
	}

	public void setReturn_address(String return_address) {
		this.return_address = return_address;
	}

	public float getFavourite_price() {
		return favourite_price;
	}

	public void setFavourite_price(float favourite_price) {
		this.favourite_price = favourite_price;
	}

	public String getReturn_site_id() {
		return return_site_id;
	}

	public void setReturn_site_id(String return_site_id) {
		this.return_site_id = return_site_id;
	}

	public int getIs_onsite_service() {
		return is_onsite_service;
	}

	public void setIs_onsite_service(int is_onsite_service) {
		this.is_onsite_service = is_onsite_service;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getCar_type_id() {
		return car_type_id;
	}

	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getProduct_long_id() {
		return product_long_id;
	}

	public void setProduct_long_id(int product_long_id) {
		this.product_long_id = product_long_id;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public int getIs_thumb() {
		return is_thumb;
	}

	public void setIs_thumb(int is_thumb) {
		this.is_thumb = is_thumb;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getTransmission_name() {
		return transmission_name;
	}

	public void setTransmission_name(String transmission_name) {
		this.transmission_name = transmission_name;
	}

	public SiteBean getSite() {
		return site;
	}

	public void setSite(SiteBean site) {
		this.site = site;
	}

	public SiteBean getReturn_site() {
		return return_site;
	}

	public void setReturn_site(SiteBean return_site) {
		this.return_site = return_site;
	}

	public List<String> getPics() {
		return pics;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getPics.
	 */
	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	@Override
	public String toString() {
		// Wraps favourite_id in quotes even though it is an int; null strings print as null inside
		// the quotes, and nested beans and the list print through their own toString.
		return "FavouritesBean{" +
				"favourite_id='" + favourite_id + '\'' +
				", site_car_type_id='" + site_car_type_id + '\'' +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", location=" + location +
				", address='" + address + '\'' +
				", return_location=" + return_location +
				", return_address='" + return_address + '\'' +
				", favourite_price=" + favourite_price +
				", return_site_id='" + return_site_id + '\'' +
				", is_onsite_service=" + is_onsite_service +
				", distance='" + distance + '\'' +
				", status='" + status + '\'' +
				", user_id='" + user_id + '\'' +
				", car_type_name='" + car_type_name + '\'' +
				", car_type_id='" + car_type_id + '\'' +
				", carriage='" + carriage + '\'' +
				", level='" + level + '\'' +
				", capacity=" + capacity +
				", product_long_id=" + product_long_id +
				", level_name='" + level_name + '\'' +
				", transmission='" + transmission + '\'' +
				", is_thumb=" + is_thumb +
				", displacement='" + displacement + '\'' +
				", transmission_name='" + transmission_name + '\'' +
				", site=" + site +
				", return_site=" + return_site +
				", pics=" + pics +
				", isCheck=" + isCheck +
				'}';
	}
}
