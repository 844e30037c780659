/*
 * Holds a version string and a list of DBCarItem entries, and converts the whole tree to and from
 * JSON with Gson, so each element of the cars array is read as a nested DBCarItem object.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class DBCars extends BaseEntity{

	private static final long serialVersionUID = -5176743575495169730L;
	private String version ;
	private ArrayList<DBCarItem> cars ;
	
	@Override
	public String toJson(BaseEntity base) {
		// Returns null unless the argument is a DBCars; the argument, not this object, is
		// serialized with its cars nested inside.
		String result = null;
		if (base!=null&&base instanceof DBCars) {
			Gson gson = new Gson();
			result = gson.toJson(base);
		}
		return result;
	}

	@Override
	public DBCars parse(String rspText) throws JSONException{
		// Builds a fresh DBCars, including its DBCarItem list, from the text without changing this
		// object.
		Gson gson = new Gson();
		return gson.fromJson(rspText, DBCars.class);
		
	}

	@Override
	void release() {
		
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ArrayList<DBCarItem> getCars() {
		return cars;
	}

	public void setCars(ArrayList<DBCarItem> cars) {
		this.cars = cars;
	}

	@Override
	public String toString() {
		return "DBCars [version=" + version + ", cars=" + cars + "]";
	}
	
}
