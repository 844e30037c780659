/*
 * Gathers the fields of one request and renders them with Gson as one JSON object keyed by field
 * names. The fields cover user, order, car, two site ids, planned and real times, package,
 * activity, fuel, insurance, send and return services, miles, other amount and channel. Unset
 * strings are dropped from the JSON, while the two float mileages always appear, as 0.0 when
 * unset. parse yields null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class CalcEntity extends BaseEntity {

	private String uid;
	private String orderid;
	private String type;
	/**
	 * carid and car can both be set, and Gson writes each one that is non-null, with car as a
	 * nested object built from Car's own fields.
	 */
	private String carid;
	private Car car;
	private String siteid;
	/**
	 * siteid and return_siteid are separate keys, and each appears only when set.
	 */
	private String return_siteid;
	private String start_time;
	private String end_time;
	/**
	 * Planned and real times are separate string keys with no format check here, so the JSON
	 * carries them exactly as set.
	 */
	private String real_start_time;
	private String real_end_time;
	private String packageid;
	private String activityid;
	private String activity_code;
	private String fuel;
	/**
	 * Both insurance fields are strings, so their values are sent exactly as the caller encodes
	 * them.
	 */
	private String basic_insurance;
	private String additional_insurance;
	private String send_service;
	private String return_service;
	/**
	 * These are primitive floats, so unlike the string fields they are never omitted: an unset
	 * mileage is written as 0.0.
	 */
	private float send_service_mile;
	private float return_service_mile;
	/**
	 * miles, other_amount and channel have setters only; they are written into the JSON but cannot
	 * be read back from this object.
	 */
	private String miles;
	private String other_amount;
	private String channel;

	/**
	 * Serializes bb rather than this, and any object that is not a CalcEntity yields null.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof CalcEntity) {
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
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

	public String getPackageid() {
		return packageid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getActivity_code() {
		return activity_code;
	}

	public void setActivity_code(String activity_code) {
		this.activity_code = activity_code;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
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

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public void setOther_amount(String other_amount) {
		this.other_amount = other_amount;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
