/*
 * Bean holding a uid, an id type and a list of CountTime entries, serialized by toJson through
 * Gson; parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class CountEntity extends BaseEntity {
	private static final long serialVersionUID = 123534645756L;

	private String uid;
	private String idtype;
	private ArrayList<CountTime> times;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public ArrayList<CountTime> getTimes() {
		return times;
	}

	public void setTimes(ArrayList<CountTime> times) {
		this.times = times;
	}

	/**
	 * Works only on a CountEntity argument and returns null otherwise; the times list becomes a
	 * JSON array of objects, or is left out entirely while null.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof CountEntity) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	void release() {

	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public String toString() {
		return "CountEntity [uid=" + uid + ", idtype=" + idtype + ", times="
				+ times + "]";
	}

}
