/*
 * Collects the data of an online order request, such as user, car, pick-up and return points, time
 * window, insurance and service options, device details and activity codes, and turns the whole
 * object into JSON with Gson. Callers fill it through setters and then call toJson with the same
 * instance. Gson uses the field names, underscores included, as JSON keys, so renaming a field
 * changes the request it produces. Most values are strings, the two service distances are floats,
 * and the positions use the location type.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 在线下单实体
 */
public class OrderAddEntity extends BaseEntity {
	private static final long serialVersionUID = 4342800570707007736L;

	private String uid;// 用户id
	private String carid;// 车辆id
	private String lng;// 经度
	private String lat;// 纬度
	private String address;// 地址
	private String start_time;// 开始时间
	private String end_time;// 结束时间
	private String fuel;// 燃油量
	private String bounds;// 优惠包
	private String basic_insurance;// 基本保险
	private String additional_insurance;// 附加保险
	private String hour_insurance;// 时租附加保险
	private String send_service;// 送车服务
	private String return_service;// 取车服务
	private String inviterid;// 被邀用户手机号码
	private String packageid;// 套餐包
	private String siteid;// 取车站点
	private String return_siteid;// 还车站点
	private String return_address;// 还车地址
	/**
	 * Being primitives, the two distances are always written by Gson, as 0.0 when never set, while
	 * a string field that was never set is left out of the output.
	 */
	private float send_service_mile;
	private float return_service_mile;
	/**
	 * Pick-up position as a location object; Gson nests its fields as a JSON object under the key
	 * location, next to the separate string lng and lat.
	 */
	private location location;
	private location return_location;
	/**
	 * city_user and location_user are kept apart from city and location and are serialized under
	 * their own keys.
	 */
	private String city;
	private String city_user;
	private location location_user;
	/**
	 * Device and app fields are plain strings given by the caller; nothing in this class fills
	 * them.
	 */
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;
	private String appVersion;

	/**
	 * While left null, activityid and activity_code are omitted from the Gson output entirely.
	 */
	private String activityid;
	private String activity_code;

	@Override
	public String toJson(BaseEntity entity) {
		// Returns null when entity is null or not an OrderAddEntity; otherwise the result depends
		// only on entity's fields, not on this object, so a.toJson(b) serializes b.
		String jsonStr = null;
		if (null != entity && entity instanceof OrderAddEntity) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(entity);
		}
		return jsonStr;
	}

	@Override
	Object parse(String data) throws JSONException {
		// Returns null without reading data, so this class is used only to build outgoing JSON.
		return null;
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

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getBounds() {
		return bounds;
	}

	public void setBounds(String bounds) {
		this.bounds = bounds;
	}

	public String getBasic_insurance() {
		return basic_insurance;
	}

	public void setBasic_insurance(String basic_insurance) {
		this.basic_insurance = basic_insurance;
	}

	public String getAdditional_insurance() {
		return additional_insurance;
	}

	public void setAdditional_insurance(String additional_insurance) {
		this.additional_insurance = additional_insurance;
	}

	@Override
	void release() {

	}

	public location getLocation() {
		return location;
	}

	/**
	 * Stores the caller's location reference as is, so later changes to that object also show in
	 * the serialized order.
	 */
	public void setLocation(location location) {
		this.location = location;
	}

	public String getInviterid() {
		return inviterid;
	}

	public void setInviterid(String inviterid) {
		this.inviterid = inviterid;
	}

	public String getSend_service() {
		return send_service;
	}

	public void setSend_service(String send_service) {
		this.send_service = send_service;
	}

	public String getReturn_service() {
		return return_service;
	}

	public void setReturn_service(String return_service) {
		this.return_service = return_service;
	}

	public String getHour_insurance() {
		return hour_insurance;
	}

	public void setHour_insurance(String hour_insurance) {
		this.hour_insurance = hour_insurance;
	}

	public String getPackageid() {
		return packageid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getReturn_siteid() {
		return return_siteid;
	}

	public void setReturn_siteid(String return_siteid) {
		this.return_siteid = return_siteid;
	}

	public String getReturn_address() {
		return return_address;
	}

	public void setReturn_address(String return_address) {
		this.return_address = return_address;
	}

	public location getReturn_location() {
		return return_location;
	}

	public void setReturn_location(location return_location) {
		this.return_location = return_location;
	}

	public float getSend_service_mile() {
		return send_service_mile;
	}

	public void setSend_service_mile(float send_service_mile) {
		this.send_service_mile = send_service_mile;
	}

	public float getReturn_service_mile() {
		return return_service_mile;
	}

	public void setReturn_service_mile(float return_service_mile) {
		this.return_service_mile = return_service_mile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public String toString() {
		// Lists every field, with location moved up right after carid; nested location values
		// print through their own toString.
		return "OrderAddEntity [uid=" + uid + ", carid=" + carid
				+ ", location=" + location + ", lng=" + lng + ", lat=" + lat
				+ ", address=" + address + ", start_time=" + start_time
				+ ", end_time=" + end_time + ", fuel=" + fuel + ", bounds="
				+ bounds + ", basic_insurance=" + basic_insurance
				+ ", additional_insurance=" + additional_insurance
				+ ", hour_insurance=" + hour_insurance + ", send_service="
				+ send_service + ", return_service=" + return_service
				+ ", inviterid=" + inviterid + ", packageid=" + packageid
				+ ", siteid=" + siteid + ", return_siteid=" + return_siteid
				+ ", return_address=" + return_address + ", return_location="
				+ return_location + ", send_service_mile=" + send_service_mile
				+ ", return_service_mile=" + return_service_mile + ", city="
				+ city + ", city_user=" + city_user + ", location_user="
				+ location_user + ", deviceId=" + deviceId + ", deviceType="
				+ deviceType + ", deviceOSVersion=" + deviceOSVersion
				+ ", appVersion=" + appVersion + ", activityid=" + activityid
				+ ", activity_code=" + activity_code + "]";
	}

	public String getActivityid() {
		return activityid;
	}

	/**
	 * Setters in this class only assign; no value is validated, trimmed or converted.
	 */
	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getActivity_code() {
		return activity_code;
	}

	public void setActivity_code(String activity_code) {
		this.activity_code = activity_code;
	}

}
