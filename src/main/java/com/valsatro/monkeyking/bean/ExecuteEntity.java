/*
 * Request body for an order that gathers fuel, mileage, accessories, comments, a sign url, picture
 * lists for five sides, a no_auth flag, device details and the user's city and location,
 * serialized to JSON with Gson through toJson. parse returns null and release is empty, so values
 * only flow from the setters into toJson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class ExecuteEntity extends BaseEntity {

	private String orderid;
	private String fuel;
	/**
	 * Primitive int, so an unset mileage is sent as 0 in the JSON rather than omitted.
	 */
	private int miles;
	private List<String> accessories;
	private String comments;
	private String sign_url;
	/**
	 * One list of strings per side. Each becomes a JSON array under its field name, and a null
	 * list is left out.
	 */
	private List<String> front;
	private List<String> back;
	private List<String> left;
	private List<String> right;
	private List<String> top;
	/**
	 * Primitive int, always written to the JSON; it is 0 when never set.
	 */
	private int no_auth;
	private String appVersion;
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;
	private String city_user;
	/**
	 * Typed with the location class; Gson writes it as a nested JSON object under location_user.
	 */
	private location location_user;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof ExecuteEntity) {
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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public int getMiles() {
		return miles;
	}

	public void setMiles(int miles) {
		this.miles = miles;
	}

	public List<String> getAccessories() {
		return accessories;
	}

	public void setAccessories(List<String> accessories) {
		this.accessories = accessories;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getSign_url() {
		return sign_url;
	}

	public void setSign_url(String sign_url) {
		this.sign_url = sign_url;
	}

	public List<String> getFront() {
		return front;
	}

	public void setFront(List<String> front) {
		this.front = front;
	}

	public List<String> getBack() {
		return back;
	}

	public void setBack(List<String> back) {
		this.back = back;
	}

	public List<String> getLeft() {
		return left;
	}

	public void setLeft(List<String> left) {
		this.left = left;
	}

	public List<String> getRight() {
		return right;
	}

	public void setRight(List<String> right) {
		this.right = right;
	}

	public List<String> getTop() {
		return top;
	}

	public void setTop(List<String> top) {
		this.top = top;
	}

	public int getNo_auth() {
		return no_auth;
	}

	public void setNo_auth(int no_auth) {
		this.no_auth = no_auth;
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
