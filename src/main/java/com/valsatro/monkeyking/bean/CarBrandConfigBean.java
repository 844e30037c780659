/*
 * Holds a versioned car brand configuration: a version string and a map from string keys to lists
 * of strings. parse fills it from JSON with Gson, and toJson writes it back.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class CarBrandConfigBean extends BaseEntity {
	private static final long serialVersionUID = -5878100269310042798L;

	private String version;
	/**
	 * Gson builds this as a HashMap keyed by the member names of the JSON object, and reads each
	 * value as an array of strings. For example, {"cars":{"A":["x","y"]}} yields key A mapped to
	 * the list [x, y].
	 */
	private HashMap<String, ArrayList<String>> cars;

	@Override
	public String toString() {
		return "CarBrandConfigBean [version=" + version + ", cars=" + cars
				+ "]";
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro
	 * .monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {
		if (entity != null && entity instanceof CarBrandConfigBean) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#parse(java.lang.String)
	 */
	@Override
	public CarBrandConfigBean parse(String text) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(text, CarBrandConfigBean.class);
	}

	public HashMap<String, ArrayList<String>> getCars() {
		return cars;
	}

	public void setCars(HashMap<String, ArrayList<String>> cars) {
		this.cars = cars;
	}

	@Override
	void release() {
	}

}
