/*
 * Carries an order id, two time strings and several amounts held as text, and goes out as JSON
 * through toJson; parse returns null and release is empty.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class BillEntity extends BaseEntity {

	private static final long serialVersionUID = 4924861685676956067L;
	private String orderid;
	private String real_start_time;
	private String real_end_time;
	/**
	 * Amounts here are Strings, unlike the float amounts of Bill and ApplyBillEntity. Gson
	 * therefore writes them as JSON strings, for example "12.50" rather than 12.5, and leaves out
	 * an unset amount instead of sending zero.
	 */
	private String rent_amount;
	private String overtime_rent_amount;
	private String insurance_amount;
	private String overtime_insurance_amount;
	private String other_amount;
	private String total_amount;

	/**
	 * Leaves every field null; since all instance fields are Strings, toJson on a fresh instance
	 * gives {}.
	 */
	public BillEntity() {

	}

	/**
	 * Serializes the argument bb, not this instance, and gives null when bb is null or is not a
	 * BillEntity.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof BillEntity) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	/**
	 * Returns null for any text without reading it.
	 */
	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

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

	public String getRent_amount() {
		return rent_amount;
	}

	public void setRent_amount(String rent_amount) {
		this.rent_amount = rent_amount;
	}

	public String getOvertime_rent_amount() {
		return overtime_rent_amount;
	}

	public void setOvertime_rent_amount(String overtime_rent_amount) {
		this.overtime_rent_amount = overtime_rent_amount;
	}

	public String getInsurance_amount() {
		return insurance_amount;
	}

	public void setInsurance_amount(String insurance_amount) {
		this.insurance_amount = insurance_amount;
	}

	public String getOvertime_insurance_amount() {
		return overtime_insurance_amount;
	}

	public void setOvertime_insurance_amount(String overtime_insurance_amount) {
		this.overtime_insurance_amount = overtime_insurance_amount;
	}

	public String getOther_amount() {
		return other_amount;
	}

	public void setOther_amount(String other_amount) {
		this.other_amount = other_amount;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * Shows unset fields as null, since every field is a String.
	 */
	@Override
	public String toString() {
		return "BillEntity [orderid=" + orderid + ", real_start_time="
				+ real_start_time + ", real_end_time=" + real_end_time
				+ ", rent_amount=" + rent_amount + ", overtime_rent_amount="
				+ overtime_rent_amount + ", insurance_amount="
				+ insurance_amount + ", overtime_insurance_amount="
				+ overtime_insurance_amount + ", other_amount=" + other_amount
				+ ", total_amount=" + total_amount + "]";
	}

}
