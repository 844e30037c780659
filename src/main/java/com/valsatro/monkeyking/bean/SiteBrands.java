/*
 * Holds a version string and a brand table, and converts in both directions with Gson. parse
 * builds a new SiteBrands from JSON text, and toJson writes one back out.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class SiteBrands extends BaseEntity {

	private static final long serialVersionUID = -1290481815097653166L;
	private String version;

	/**
	 * Each row is a String array, so JSON of the form {"version":"2","brands":[["x","y"],["z"]]}
	 * yields two rows of lengths 2 and 1.
	 */
	private ArrayList<String[]> brands;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof SiteBrands) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	@Override
	public SiteBrands parse(String json) throws JSONException {
		SiteBrands result = null;
		Gson gson = new Gson();
		result = gson.fromJson(json, SiteBrands.class);
		return result;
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

	public ArrayList<String[]> getBrands() {
		return brands;
	}

	public void setBrands(ArrayList<String[]> brands) {
		this.brands = brands;
	}

	@Override
	public String toString() {
		return "SiteBrands [version=" + version + ", brands=" + brands + "]";
	}

}
