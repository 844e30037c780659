/*
 * Holds two time strings and float amounts for charges and for payment parts, and is read from
 * JSON through parse with Gson. Unlike most other BaseEntity types here, its toJson always returns
 * null, so data only comes into this class and never goes out as JSON.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;

/**
 * BaseEntity already implements Serializable, so declaring it again here adds nothing.
 */
public class Bill extends BaseEntity implements Serializable {
	/**
	 * Static, so Gson ignores it; it only pins the Java serialization version.
	 */
	private static final long serialVersionUID = 6013173484538320132L;
	private String real_start_time;
	private String real_end_time;
	/**
	 * Every amount is a primitive float, so a key missing from the parsed JSON leaves its field at
	 * 0. A float keeps about seven significant digits: a parsed 123456.78 is held as 123456.78125,
	 * though toString still prints 123456.78.
	 */
	private float rent_amount;
	private float overtime_rent_amount;
	private float insurance_amount;
	private float overtime_insurance_amount;
	private float other_amount;
	private float total_amount;
	/**
	 * The *_pay fields come only from the parsed JSON, and nothing in this class checks that they
	 * add up to total_amount.
	 */
	private float deposit_pay;
	private float account_pay;
	private float coupon_pay;
	private float discount_amount;
	private float fuel_amount;
	private float wkcoin_pay;
	private float send_service_amount;
	private float return_service_amount;
	private float miles_amount;
	private float penalty_amount;
	private float third_pay;
	/**
	 * third_pay_name is a String, so a missing key leaves it null rather than empty.
	 */
	private String third_pay_name;
	
	/**
	 * Returns null for any argument, so a Bill cannot be turned into JSON through this method.
	 */
	@Override
	String toJson(BaseEntity bb) {
		return null;
	}

	/**
	 * Builds a new Bill from the text with Gson. Keys are matched to field names exactly, so a key
	 * spelled differently is ignored and its field keeps its default.
	 */
	@Override
	public Object parse(String json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json, Bill.class);
	}

	/**
	 * Empty; every field keeps its value.
	 */
	@Override
	void release() {
			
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

	public float getDeposit_pay() {
		return deposit_pay;
	}

	public void setDeposit_pay(float deposit_pay) {
		this.deposit_pay = deposit_pay;
	}

	public float getAccount_pay() {
		return account_pay;
	}

	public void setAccount_pay(float account_pay) {
		this.account_pay = account_pay;
	}

	public float getCoupon_pay() {
		return coupon_pay;
	}

	public void setCoupon_pay(float coupon_pay) {
		this.coupon_pay = coupon_pay;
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

	public float getWkcoin_pay() {
		return wkcoin_pay;
	}

	public void setWkcoin_pay(float wkcoin_pay) {
		this.wkcoin_pay = wkcoin_pay;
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

	public float getThird_pay() {
		return third_pay;
	}

	public void setThird_pay(float third_pay) {
		this.third_pay = third_pay;
	}

	public String getThird_pay_name() {
		return third_pay_name;
	}

	public void setThird_pay_name(String third_pay_name) {
		this.third_pay_name = third_pay_name;
	}

	/**
	 * Prints each float through Java's float formatting, so 12.5 shows as 12.5 and an unset amount
	 * shows as 0.0.
	 */
	@Override
	public String toString() {
		return "Bill [real_start_time=" + real_start_time + ", real_end_time="
				+ real_end_time + ", rent_amount=" + rent_amount
				+ ", overtime_rent_amount=" + overtime_rent_amount
				+ ", insurance_amount=" + insurance_amount
				+ ", overtime_insurance_amount=" + overtime_insurance_amount
				+ ", other_amount=" + other_amount + ", total_amount="
				+ total_amount + ", deposit_pay=" + deposit_pay
				+ ", account_pay=" + account_pay + ", coupon_pay=" + coupon_pay
				+ ", discount_amount=" + discount_amount + ", fuel_amount="
				+ fuel_amount + ", wkcoin_pay=" + wkcoin_pay
				+ ", send_service_amount=" + send_service_amount
				+ ", return_service_amount=" + return_service_amount
				+ ", miles_amount=" + miles_amount + ", penalty_amount="
				+ penalty_amount + ", third_pay=" + third_pay
				+ ", third_pay_name=" + third_pay_name + "]";
	}

}
