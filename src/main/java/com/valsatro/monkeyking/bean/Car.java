/*
 * Describes one car by id, number, type, picture, transmission, prices, limits, address, location,
 * tags and price-change fields, and turns it into JSON with Gson. It also nests inside CalcEntity,
 * whose JSON then carries these same keys under car. parse yields null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class Car extends BaseEntity {

	private String carid;
	private String number;
	private String type;
	private String pic;
	private String transmission;
	/**
	 * Prices are strings, so no arithmetic happens here; original_price sits beside price as a
	 * separate key.
	 */
	private String price;
	private String original_price;
	private String min;
	/**
	 * limit and self are primitive ints, so they are always present in the JSON and are 0 when
	 * never set.
	 */
	private int limit;
	private int self;
	private String address;
	private location location;
	/**
	 * Serialized as a JSON array of whatever fields tags holds; a null list is omitted.
	 */
	private List<tags> tags;
	/**
	 * Gson keys this by field name, so the JSON says is_new_price even though the getter is
	 * isIs_new_price.
	 */
	private boolean is_new_price;
	private String change_time;

	/**
	 * Returns null unless bb is a Car, and the result describes bb, not this.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof Car) {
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

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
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

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public List<tags> getTags() {
		return tags;
	}

	public void setTags(List<tags> tags) {
		this.tags = tags;
	}

	public boolean isIs_new_price() {
		return is_new_price;
	}

	public void setIs_new_price(boolean is_new_price) {
		this.is_new_price = is_new_price;
	}

	public String getChange_time() {
		return change_time;
	}

	public void setChange_time(String change_time) {
		this.change_time = change_time;
	}
}
