/*
 * Request body naming a car by carid, with uid, siteId, a fields string, a city and a location,
 * plus device details and the user's own city and location, serialized to JSON with Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class GetCarDetailEntity extends BaseEntity {

	private String uid;
	private String carid;
	private String siteId;
	private String fields;
	private String city;
	/**
	 * Two location values are kept: location goes with city, and location_user goes with
	 * city_user. Gson writes each as its own nested object under these keys.
	 */
	private location location;
	private String appVersion;
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;
	private String city_user;
	private location location_user;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof GetCarDetailEntity) {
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	public String getCity_user() {
		return city_user;
	}

	public void setCity_user(String city_user) {
		this.city_user = city_user;
	}

	public location getLocation_user() {
		return location_user;
	}

	public void setLocation_user(location location_user) {
		this.location_user = location_user;
	}
}
