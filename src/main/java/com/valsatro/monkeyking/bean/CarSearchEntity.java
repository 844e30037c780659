/*
 * Packs a car search query into one Gson JSON object. The query holds the user, city and site, a
 * location and a time window, brand and car-type lists, transmission and a price range. It also
 * carries distance, sort, paging, app and device details, and the user's own city and location.
 * Strings and lists appear only when set, while every int appears, as 0 if unset. parse yields
 * null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class CarSearchEntity extends BaseEntity {

	private String uid;
	private String city;
	private String site;
	/**
	 * location and location_user are separate nested objects, each sent only when set; city and
	 * city_user pair the same way.
	 */
	private location location;
	private String from_time;
	private String to_time;
	/**
	 * brand and cartype become JSON arrays of strings: an empty list sends [], and a null one
	 * leaves the key out.
	 */
	private List<String> brand;
	private List<String> cartype;
	private String transmission;
	/**
	 * The price bounds, distance and sort are ints that are always sent, so a 0 looks the same as
	 * a value never set.
	 */
	private int min_price;
	private int max_price;
	private int distance;
	private int sort;
	/**
	 * page and page_size are sent as given, and nothing here checks that either is positive.
	 */
	private int page;
	private int page_size;
	/**
	 * The app and device fields are plain strings copied into the JSON as set.
	 */
	private String appVersion;
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;
	private String city_user;
	private location location_user;

	/**
	 * Returns null unless bb is a CarSearchEntity, and serializes bb rather than this.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof CarSearchEntity) {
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getFrom_time() {
		return from_time;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public String getTo_time() {
		return to_time;
	}

	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}

	public List<String> getBrand() {
		return brand;
	}

	public void setBrand(List<String> brand) {
		this.brand = brand;
	}

	public List<String> getCartype() {
		return cartype;
	}

	public void setCartype(List<String> cartype) {
		this.cartype = cartype;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public int getMin_price() {
		return min_price;
	}

	public void setMin_price(int min_price) {
		this.min_price = min_price;
	}

	public int getMax_price() {
		return max_price;
	}

	public void setMax_price(int max_price) {
		this.max_price = max_price;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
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
