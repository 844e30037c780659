/*
 * Pairs an area label with its list of Site entries and converts the pair to and from JSON with
 * Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class AreaSites extends BaseEntity {
	private String area;
	private ArrayList<Site> sites;
	
	public String getArea() {
		return area;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public ArrayList<Site> getSites() {
		return sites;
	}
	
	public void setSites(ArrayList<Site> sites) {
		this.sites = sites;
	}
	
	@Override
	public String toString() {
		return "AreaSites [area=" + area + ", sites=" + sites + "]";
	}
	
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof AreaSites) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}
	
	/**
	 * Builds a new AreaSites from the text and leaves this instance untouched; callers must cast
	 * the result because the declared return type is Object.
	 */
	@Override
	public Object parse(String json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json, AreaSites.class);
	}
	
	@Override
	void release() {
	}
	
}
