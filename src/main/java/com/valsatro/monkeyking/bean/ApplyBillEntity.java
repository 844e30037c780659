/*
 * Holds an order's times, amounts, photo lists, device details and user place, and turns them into
 * JSON with Gson for sending. Callers fill it through the setters and then pass the entity to
 * toJson. Gson reads the private fields directly, so each field name, such as real_start_time,
 * becomes the JSON key exactly as written, and renaming a field changes the key. Here parse yields
 * null and release is empty, so this class never builds itself from JSON.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

public class ApplyBillEntity extends BaseEntity {
	/**
	 * Fixes the Java serialization version, so changing it makes streams written with the old
	 * value fail to read back; being static, Gson leaves it out of the JSON.
	 */
	private static final long serialVersionUID = -5513111860206882683L;
	/**
	 * A default Gson omits null fields, so String fields left unset are dropped from the JSON; an
	 * entity with no orderid set sends no orderid key at all.
	 */
	private String orderid;
	private String real_start_time;
	private String real_end_time;
	/**
	 * Amounts are primitive floats, so an amount that is never set still goes out as zero rather
	 * than being left out, unlike the String and List fields.
	 */
	private float rent_amount;
	private float overtime_rent_amount;
	private float insurance_amount;
	private float overtime_insurance_amount;
	private float other_amount;
	private float total_amount;
	private float discount_amount;
	private float fuel_amount;
	private float miles_amount;
	private float penalty_amount;
	private String comments;
	private float send_service_amount;
	private float return_service_amount;
	private String fuel;
	/**
	 * miles is an int while fuel is text, so Gson writes miles as a plain number and fuel as a
	 * quoted string.
	 */
	private int miles;
	private String activityid;
	private String sign_url;
	/**
	 * Each list goes out as a JSON array of strings in its stored order; a null list is left out,
	 * while an empty one is sent as [].
	 */
	private List<String> accessories;
	private List<String> front;
	private List<String> back;
	private List<String> left;
	private List<String> right;
	private List<String> top;
	private String deviceId;
	private String deviceType;
	private String deviceOSVersion;
	private String appVersion;
	/**
	 * Gson writes location_user as a nested JSON object built from the fields of the location
	 * class.
	 */
	private location location_user;
	private String city_user;
	
	/**
	 * Leaves every String and List null and every number zero until the setters run.
	 */
	public ApplyBillEntity() {
		
	}
	
	/**
	 * Serializes the argument, not this instance, so a.toJson(b) yields b's JSON. It returns null
	 * when bb is null or is another BaseEntity subclass; passing a Bill, for example, gives null.
	 * A new Gson is built on each call.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof ApplyBillEntity) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	/**
	 * Returns null for any input and never throws the declared JSONException, so JSON cannot be
	 * read into this type through parse.
	 */
	@Override
	Object parse(String json) throws JSONException {
		return null;
		
	}

	/**
	 * Empty, so every field keeps its value after a call.
	 */
	@Override
	void release() {
		
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getReal_start_time() {
		return real_start_time;
	}

	public void setReal_start_time(String real_start_time) {
		this.real_start_time = real_start_time;
	}

	public String getReal_end_time() {
		return real_end_time;
	}

	public void setReal_end_time(String real_end_time) {
		this.real_end_time = real_end_time;
	}

	public float getRent_amount() {
		return rent_amount;
	}

	public void setRent_amount(float rent_amount) {
		this.rent_amount = rent_amount;
	}

	public float getOvertime_rent_amount() {
		return overtime_rent_amount;
	}

	public void setOvertime_rent_amount(float overtime_rent_amount) {
		this.overtime_rent_amount = overtime_rent_amount;
	}

	public float getInsurance_amount() {
		return insurance_amount;
	}

	public void setInsurance_amount(float insurance_amount) {
		this.insurance_amount = insurance_amount;
	}

	public float getOvertime_insurance_amount() {
		return overtime_insurance_amount;
	}

	public void setOvertime_insurance_amount(float overtime_insurance_amount) {
		this.overtime_insurance_amount = overtime_insurance_amount;
	}

	public float getOther_amount() {
		return other_amount;
	}

	public void setOther_amount(float other_amount) {
		this.other_amount = other_amount;
	}

	public float getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(float total_amount) {
		this.total_amount = total_amount;
	}

	public float getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(float discount_amount) {
		this.discount_amount = discount_amount;
	}

	public float getFuel_amount() {
		return fuel_amount;
	}

	public void setFuel_amount(float fuel_amount) {
		this.fuel_amount = fuel_amount;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public float getSend_service_amount() {
		return send_service_amount;
	}

	public void setSend_service_amount(float send_service_amount) {
		this.send_service_amount = send_service_amount;
	}

	public float getReturn_service_amount() {
		return return_service_amount;
	}

	public void setReturn_service_amount(float return_service_amount) {
		this.return_service_amount = return_service_amount;
	}

	public int getMiles() {
		return miles;
	}

	public void setMiles(int miles) {
		this.miles = miles;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getSign_url() {
		return sign_url;
	}

	public void setSign_url(String sign_url) {
		this.sign_url = sign_url;
	}

	/**
	 * Returns the stored list itself, so items added through it change what toJson later sends;
	 * the other list getters below work the same way.
	 */
	public List<String> getAccessories() {
		return accessories;
	}

	/**
	 * Keeps the caller's list, so later changes the caller makes to that list show up in this
	 * entity.
	 */
	public void setAccessories(List<String> accessories) {
		this.accessories = accessories;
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

	public float getMiles_amount() {
		return miles_amount;
	}

	public void setMiles_amount(float miles_amount) {
		this.miles_amount = miles_amount;
	}

	public float getPenalty_amount() {
		return penalty_amount;
	}

	public void setPenalty_amount(float penalty_amount) {
		this.penalty_amount = penalty_amount;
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

	public location getLocation_user() {
		return location_user;
	}

	public void setLocation_user(location location_user) {
		this.location_user = location_user;
	}

	public String getCity_user() {
		return city_user;
	}

	public void setCity_user(String city_user) {
		this.city_user = city_user;
	}

	/**
	 * Joins every field into one line; null fields print as the text null, and lists print through
	 * their own toString.
	 */
	@Override
	public String toString() {
		return "ApplyBillEntity [orderid=" + orderid + ", real_start_time="
				+ real_start_time + ", real_end_time=" + real_end_time
				+ ", rent_amount=" + rent_amount + ", overtime_rent_amount="
				+ overtime_rent_amount + ", insurance_amount="
				+ insurance_amount + ", overtime_insurance_amount="
				+ overtime_insurance_amount + ", other_amount=" + other_amount
				+ ", total_amount=" + total_amount + ", discount_amount="
				+ discount_amount + ", fuel_amount=" + fuel_amount
				+ ", miles_amount=" + miles_amount + ", penalty_amount="
				+ penalty_amount + ", comments=" + comments
				+ ", send_service_amount=" + send_service_amount
				+ ", return_service_amount=" + return_service_amount + ", fuel="
				+ fuel + ", miles=" + miles + ", activityid=" + activityid
				+ ", sign_url=" + sign_url + ", accessories=" + accessories
				+ ", front=" + front + ", back=" + back + ", left=" + left
				+ ", right=" + right + ", top=" + top + ", deviceId="
				+ deviceId + ", deviceType=" + deviceType
				+ ", deviceOSVersion=" + deviceOSVersion + ", appVersion="
				+ appVersion + ", location_user=" + location_user
				+ ", city_user=" + city_user + "]";
	}
	
}
