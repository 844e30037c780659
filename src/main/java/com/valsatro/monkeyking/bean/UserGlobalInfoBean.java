/*
 * Keeps app-wide user state in one object: the device's located city and coordinates, a separately
 * chosen city and coordinates, the city list, two status flags and login info. Each setter changes
 * just its own field, so located and selected values never update each other. It neither extends
 * BaseEntity nor implements Serializable, so it has no JSON or Java serialization of its own.
 */
package com.valsatro.monkeyking.bean;

import java.util.ArrayList;

public class UserGlobalInfoBean {
	private String locationCity;
	/**
	 * The coordinates are primitive doubles that start at 0.0, so a 0.0 reading on its own does
	 * not show that a value was ever set; isLocatedSuccessful is the separate flag for the located
	 * pair.
	 */
	private double locationLng;
	private double locationLat;
	/**
	 * The selected city and coordinates form a second set kept apart from the located one, so the
	 * two can differ.
	 */
	private String selectedCity;
	private double selectedLng;
	private double selectedLat;
	/**
	 * Starts as an empty list, so getCitys returns a usable list before any setter runs, and
	 * callers can add to it in place.
	 */
	private ArrayList<CfgCitysResult> citys = new ArrayList<CfgCitysResult>();
	private boolean isLocatedSuccessful;
	private boolean isConfigDownloaded;
	/**
	 * Starts non-null, unlike the other String fields, so callers can read it before any login has
	 * been stored.
	 */
	private String loginInfo = "";

	public boolean isConfigDownloaded() {
		return isConfigDownloaded;
	}

	public void setConfigDownloaded(boolean isConfigDownloaded) {
		this.isConfigDownloaded = isConfigDownloaded;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	public double getLocationLng() {
		return locationLng;
	}

	public void setLocationLng(double locationLng) {
		this.locationLng = locationLng;
	}

	public double getLocationLat() {
		return locationLat;
	}

	public void setLocationLat(double locationLat) {
		this.locationLat = locationLat;
	}

	public String getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}

	public double getSelectedLng() {
		return selectedLng;
	}

	public void setSelectedLng(double selectedLng) {
		this.selectedLng = selectedLng;
	}

	public double getSelectedLat() {
		return selectedLat;
	}

	public void setSelectedLat(double selectedLat) {
		this.selectedLat = selectedLat;
	}

	public boolean isLocatedSuccessful() {
		return isLocatedSuccessful;
	}

	public void setLocatedSuccessful(boolean isLocatedSuccessful) {
		this.isLocatedSuccessful = isLocatedSuccessful;
	}

	public ArrayList<CfgCitysResult> getCitys() {
		return citys;
	}

	/**
	 * Replaces the list reference outright, and passing null here undoes the non-null start value.
	 */
	public void setCitys(ArrayList<CfgCitysResult> citys) {
		this.citys = citys;
	}

	@Override
	public String toString() {
		return "UserGlobalInfoBean [locationCity=" + locationCity + ", locationLng=" + locationLng + ", locationLat="
				+ locationLat + ", selectedCity=" + selectedCity + ", selectedLng=" + selectedLng + ", selectedLat="
				+ selectedLat + ", citys=" + citys + ", isLocatedSuccessful=" + isLocatedSuccessful
				+ ", isConfigDownloaded=" + isConfigDownloaded + ", loginInfo=" + loginInfo + "]";
	}

	public String getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}

}
