/*
 * Holds a rental price estimate: a response code and message, float amounts for rent, insurance,
 * overtime, services, fuel, mileage, discount and penalties, and a per-date price list. Gson fills
 * it in parse by matching each JSON key to the field of the same name, and toJson writes it back
 * the same way. The getters and setters only read and write those fields. A key missing from the
 * JSON leaves a float at 0.0 and a String or list at null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

// 估价数据
public class CalcResult extends BaseEntity {

	/**
	 * Static, so Gson skips it when writing or reading JSON.
	 */
	private static final long serialVersionUID = 1114947210977163528L;

	private String code;
	private String msg;

	// 车租金（日租金）
	private float rent_amount;

	// 超时车租金
	private float overtime_rent_amount;

	// 保险费（日费率）
	private float insurance_amount;

	// 超时保险费
	private float overtime_insurance_amount;

	// 其他费用，增值服务等
	private float other_amount;

	// 订单总额
	private float total_amount;

	// 合作优惠
	private float discount_amount;

	// 上门送车费
	private float send_service_amount;

	// 上门送换车
	private float return_service_amount;

	// 欠油描述
	private String fuel_description;

	// 欠油金额
	private float fuel_amount;

	// 里程数
	private float miles_amount;

	/**
	 * Only a getter exists for this field and for plan_id, so their values come from Gson setting
	 * the fields directly during parse.
	 */
	private String miles_description;

	private String plan_id;

	// 罚金
	private float penalty_amount;

	// 每个日期的日租金和保险费
	private ArrayList<Other> prices;

	// 首次计费的逾期
	private float once_penalty_amount;

	@Override
	void release() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro
	 * .monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {
		// Serializes the argument, not this instance, and returns null for a null or
		// non-CalcResult argument. Gson's default settings skip null fields, so an unset String or
		// prices list is left out of the output, while a zero float is written as 0.0.
		if (entity != null && entity instanceof CalcResult) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#parse(java.lang.String)
	 */
	@Override
	public CalcResult parse(String text) throws JSONException {
		// Uses a new Gson on each call, and fromJson builds a fresh CalcResult instead of filling
		// this one. For example, {"rent_amount":120.5,"total_amount":150} gives rent_amount 120.5,
		// total_amount 150.0 and 0.0 for every other float. Null text gives null, and Gson reports
		// malformed JSON with its own unchecked exception rather than the declared JSONException.
		Gson gson = new Gson();
		return gson.fromJson(text, CalcResult.class);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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

	public String getFuel_description() {
		return fuel_description;
	}

	public void setFuel_description(String fuel_description) {
		this.fuel_description = fuel_description;
	}

	public float getFuel_amount() {
		return fuel_amount;
	}

	public void setFuel_amount(float fuel_amount) {
		this.fuel_amount = fuel_amount;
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

	public float getOnce_penalty_amount() {
		return once_penalty_amount;
	}

	public void setOnce_penalty_amount(float once_penalty_amount) {
		this.once_penalty_amount = once_penalty_amount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this result.
	 */
	public ArrayList<Other> getPrices() {
		return prices;
	}

	public void setPrices(ArrayList<Other> prices) {
		this.prices = prices;
	}

	@Override
	public String toString() {
		// Prints the fields up to penalty_amount. miles_description, plan_id, prices and
		// once_penalty_amount are not printed, so they must be inspected separately when
		// debugging.
		return "CalcResult [code=" + code + ", msg=" + msg + ", rent_amount="
				+ rent_amount + ", overtime_rent_amount="
				+ overtime_rent_amount + ", insurance_amount="
				+ insurance_amount + ", overtime_insurance_amount="
				+ overtime_insurance_amount + ", other_amount=" + other_amount
				+ ", total_amount=" + total_amount + ", discount_amount="
				+ discount_amount + ", send_service_amount="
				+ send_service_amount + ", return_service_amount="
				+ return_service_amount + ", fuel_description="
				+ fuel_description + ", fuel_amount=" + fuel_amount
				+ ", miles_amount=" + miles_amount + ", penalty_amount="
				+ penalty_amount + "]";
	}

	/**
	 * One optional service of a bill (BillResult.optional_service): its name and amount.
	 */
	public String getMiles_description() {
		// Returns the mileage description as Gson read it, or null when the JSON had no such key.
		return miles_description;
	}

	public String getPlan_id() {
		return plan_id;
	}

	/**
	 * Static nested class, so an instance needs no enclosing CalcResult. Here amount is text,
	 * unlike the float amounts of the outer class.
	 */
	public static class Insurance implements java.io.Serializable {

		private String name;
		private String amount;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}

}
