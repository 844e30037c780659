/*
 * Plain holder pairing a city string with its list of AreaSites; it has no JSON methods of its
 * own, and toString prints both values.
 */
package com.valsatro.monkeyking.bean;

import java.util.ArrayList;

public class CitySites {
	
	private String city;
	
	private ArrayList<AreaSites> sites;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public ArrayList<AreaSites> getSites() {
		return sites;
	}

	public void setSites(ArrayList<AreaSites> sites) {
		this.sites = sites;
	}

	@Override
	public String toString() {
		return "CitySites [city=" + city + ", sites=" + sites + "]";
	}
}
