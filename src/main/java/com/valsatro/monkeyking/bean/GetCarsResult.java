/*
 * Response bean with a code, a message and a list of SimpleCar. parse rebuilds it from JSON
 * through Gson and returns the concrete type, and toJson writes it back.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class GetCarsResult extends BaseEntity {

	private static final long serialVersionUID = 4407981077095200749L;
	private String code;//	返回码
	private String msg;//	msg状态描述
	/**
	 * Gson creates each SimpleCar from this field's generic type; an absent "cars" key leaves the
	 * list null rather than empty.
	 */
	private ArrayList<SimpleCar> cars;//	cars(json)

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<SimpleCar> getCars() {
		return cars;
	}

	public void setCars(ArrayList<SimpleCar> cars) {
		this.cars = cars;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "GetCarsResult [code=" + code + ", msg=" + msg + ", cars="
				+ cars + "]";
	}

	/**
	 * Returns null unless it is handed a non-null GetCarsResult.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && (baseEntity instanceof GetCarsResult)) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	public GetCarsResult parse(String json) throws JSONException {
		Gson mGson = new Gson();
		return mGson.fromJson(json, GetCarsResult.class);
	}

	@Override
	void release() {

	}

}
