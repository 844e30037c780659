/*
 * Bean of basic fields (number, type, transmission, year, mileage, capacity, displacement and a
 * list of integer settings) that Gson writes to JSON under these field names. parse returns null.
 */
package com.valsatro.monkeyking.bean;

import android.text.TextUtils;
import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class basics extends BaseEntity {

	private String number;
	private String type;
	private String transmission;
	/**
	 * year, mileage and capacity are primitives, so an unset one is 0 and still appears in the
	 * JSON, unlike an unset String.
	 */
	private int year;
	private int mileage;
	private int capacity;
	private String displacement;
	private List<Integer> settings;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof basics) {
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

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMileage() {
		return mileage;
	}

	public void setMileage(int mileage) {
		this.mileage = mileage;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public List<Integer> getSettings() {
		return settings;
	}

	public void setSettings(List<Integer> settings) {
		this.settings = settings;
	}

	public boolean isPrepare() {
		// True if any of number, type or transmission is non-empty, with null and "" both counting
		// as empty. The int fields and settings play no part, so a bean with only year=2015 set
		// gives false.
		return !TextUtils.isEmpty(number) || !TextUtils.isEmpty(type) || !TextUtils.isEmpty(transmission);
	}
}
