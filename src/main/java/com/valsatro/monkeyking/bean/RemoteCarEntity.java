/*
 * Request body naming a user, an order, a car and a type, together with a location and app and
 * device details. Callers set the fields, then call toJson, which writes them through Gson with
 * each field name as the JSON key and null fields left out.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class RemoteCarEntity extends BaseEntity {

	private String uid;
	private String orderid;
	private String carid;
	private String type;
	/**
	 * Gson writes this nested object as a JSON object under the key location.
	 */
	private location location;
	/**
	 * These camelCase names become camelCase keys, unlike the snake_case ones in the sibling
	 * request classes.
	 */
	private String appVersion;
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;

	/**
	 * Returns null unless bb is a non-null RemoteCarEntity; the argument is serialized, not this.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof RemoteCarEntity) {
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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
}
