/*
 * Holds an itemised bill. Most fee lines come as a pair of a label (the *_name field) and an
 * amount; insurance, night service, miles and fuel also carry a description text. After the fee
 * lines come the optional services list, other, discount and total amounts, and the amounts
 * already paid from deposit, account, coupon, wkcoin and third party. All amounts are Strings, so
 * the object neither sums nor validates them; each value is whatever its setter last received.
 * account_pay_name and third_pay_name are declared among the accessors rather than with the other
 * fields, which has no effect on behaviour.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class BillResult extends BaseResult {

	/**
	 * Pins the Java serialization version. Changing it makes instances written under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 6013173484538320132L;

	/** 实际取车时间 */
	private String real_start_time;
	/** 实际停车时间 */
	private String real_end_time;
	/** 租车费名称 */
	private String rent_amount_name;
	/** 租车费金额 */
	private String rent_amount;
	/** 基本保险费用名称 */
	private String insurance_amount_name;
	/** 基本保险费用金额 */
	private String insurance_amount;
	/** 基本保险描述*/
	private String  insurance_amount_description;
	/** 手续费名称 */
	private String poundage_amount_name;
	/** 手续费金额 */
	private String poundage_amount;
	/** 超时租车费名称 */
	private String overtime_rent_amount_name;
	/** 超时租车费金额 */
	private String overtime_rent_amount;
	/** 超标保险费 名称 */
	private String overtime_insurance_amount_name;
	/** 超标保险费 金额 */
	private String overtime_insurance_amount;
	/** 送车费 名称 */
	private String send_service_amount_name;
	/** 送车费 金额 */
	private String send_service_amount;
	/** 取车费 名称 */
	private String return_service_amount_name;
	/** 取车费 金额*/
	private String return_service_amount;
	/** 夜服费名称 */
	private String night_service_amount_name;
	/** 夜服费金额 */
	private String night_service_amount;
	/** 夜服费描述*/
	private String night_service_amount_description;
	/** 超里程费名称 */
	private String miles_amount_name;
	/** 超里程费金额 */
	private String miles_amount;
	/** 超里程费描述*/
	private String miles_description;
	/** 燃油费名称 */
	private String fuel_amount_name;
	/** 燃油费 金额 */
	private String fuel_amount;
	/** 燃油费描述*/
	private String fuel_description;
	/** 交通违章费用名称 */
	private String penalty_amount_name;
	/** 交通违章费用 金额 */
	private String penalty_amount;
	/** 可选服务费 */
	private List<CalcResult.Insurance> optional_service;
	/**
	 * Label for the optional-service total. The per-item list above holds CalcResult.Insurance
	 * entries, which this class stores but never inspects.
	 */
	private String optional_service_amount_name;
	/** 可选服务费 总金额 */
	private String optional_service_amount;
	/** 其他费用名称*/
	private String other_amount_name;
	/** 其他费用*/
	private String other_amount;
	/**优惠费用名称*/
	private String discount_amount_name;
	/** 优惠费用 */
	private String discount_amount;
	/** 总费用名称 */
	private String total_amount_name;
	/** 总费用 */
	private String total_amount;
	/** 已付金额 */
	// 押金已支付
	private String deposit_pay;
	/**账户已支付 */
	private String account_pay;
	/**优惠券已支付 */
	private String coupon_pay;
	/**猴币已支付 */
	private String wkcoin_pay;
	/**第三方已支付 */
	private String third_pay;
	/** 跨城服务费 */
	private String crosscity_service_amount;
	/**
	 * Label paired with crosscity_service_amount, following the same name/amount pattern as the
	 * other fee lines.
	 */
	private String crosscity_service_amount_name;

	/**
	 * The insurance description gets its accessors ahead of the others. Like the other description
	 * fields, it is free text stored as given.
	 */
	public String getInsurance_amount_description() {
		return insurance_amount_description;
	}

	public void setInsurance_amount_description(String insurance_amount_description) {
		this.insurance_amount_description = insurance_amount_description;
	}

	/**
	 * These accessors come before the account_pay_name field declaration below; Java allows a
	 * field to be used before its textual declaration inside a method.
	 */
	public String getAccount_pay_name() {
		return account_pay_name;
	}

	public void setAccount_pay_name(String account_pay_name) {
		this.account_pay_name = account_pay_name;
	}

	/** 账户已支付名称 */
	private String account_pay_name;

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

	public String getRent_amount_name() {
		return rent_amount_name;
	}

	public void setRent_amount_name(String rent_amount_name) {
		this.rent_amount_name = rent_amount_name;
	}

	/**
	 * Amounts are plain strings, so a caller totalling rent_amount "100" and insurance_amount "20"
	 * must parse both to get 120; joining them with + gives "10020". Treat null or blank as absent
	 * before parsing.
	 */
	public String getRent_amount() {
		return rent_amount;
	}

	public void setRent_amount(String rent_amount) {
		this.rent_amount = rent_amount;
	}

	public String getInsurance_amount_name() {
		return insurance_amount_name;
	}

	public void setInsurance_amount_name(String insurance_amount_name) {
		this.insurance_amount_name = insurance_amount_name;
	}

	public String getInsurance_amount() {
		return insurance_amount;
	}

	public void setInsurance_amount(String insurance_amount) {
		this.insurance_amount = insurance_amount;
	}

	public String getPoundage_amount_name() {
		return poundage_amount_name;
	}

	public void setPoundage_amount_name(String poundage_amount_name) {
		this.poundage_amount_name = poundage_amount_name;
	}

	public String getPoundage_amount() {
		return poundage_amount;
	}

	public void setPoundage_amount(String poundage_amount) {
		this.poundage_amount = poundage_amount;
	}

	public String getOvertime_rent_amount_name() {
		return overtime_rent_amount_name;
	}

	public void setOvertime_rent_amount_name(String overtime_rent_amount_name) {
		this.overtime_rent_amount_name = overtime_rent_amount_name;
	}

	/**
	 * Each *_name getter returns the label for its amount and is independent of it. A label can be
	 * set while its amount is null, and the reverse.
	 */
	public String getOvertime_rent_amount() {
		return overtime_rent_amount;
	}

	public void setOvertime_rent_amount(String overtime_rent_amount) {
		this.overtime_rent_amount = overtime_rent_amount;
	}

	public String getOvertime_insurance_amount_name() {
		return overtime_insurance_amount_name;
	}

	public void setOvertime_insurance_amount_name(
			String overtime_insurance_amount_name) {
		this.overtime_insurance_amount_name = overtime_insurance_amount_name;
	}

	public String getOvertime_insurance_amount() {
		return overtime_insurance_amount;
	}

	public void setOvertime_insurance_amount(String overtime_insurance_amount) {
		this.overtime_insurance_amount = overtime_insurance_amount;
	}

	public String getSend_service_amount_name() {
		return send_service_amount_name;
	}

	public void setSend_service_amount_name(String send_service_amount_name) {
		this.send_service_amount_name = send_service_amount_name;
	}

	public String getSend_service_amount() {
		return send_service_amount;
	}

	public void setSend_service_amount(String send_service_amount) {
		this.send_service_amount = send_service_amount;
	}

	public String getReturn_service_amount_name() {
		return return_service_amount_name;
	}

	public void setReturn_service_amount_name(String return_service_amount_name) {
		this.return_service_amount_name = return_service_amount_name;
	}

	public String getReturn_service_amount() {
		return return_service_amount;
	}

	public void setReturn_service_amount(String return_service_amount) {
		this.return_service_amount = return_service_amount;
	}

	public String getNight_service_amount_name() {
		return night_service_amount_name;
	}

	public void setNight_service_amount_name(String night_service_amount_name) {
		this.night_service_amount_name = night_service_amount_name;
	}

	public String getNight_service_amount() {
		return night_service_amount;
	}

	public void setNight_service_amount(String night_service_amount) {
		this.night_service_amount = night_service_amount;
	}

	/**
	 * night_service_amount_description, like miles_description and fuel_description, is stored as
	 * given and is not generated from the matching amount.
	 */
	public String getNight_service_amount_description() {
		return night_service_amount_description;
	}

	public void setNight_service_amount_description(
			String night_service_amount_description) {
		this.night_service_amount_description = night_service_amount_description;
	}

	public String getMiles_amount_name() {
		return miles_amount_name;
	}

	public void setMiles_amount_name(String miles_amount_name) {
		this.miles_amount_name = miles_amount_name;
	}

	public String getMiles_amount() {
		return miles_amount;
	}

	public void setMiles_amount(String miles_amount) {
		this.miles_amount = miles_amount;
	}

	public String getMiles_description() {
		return miles_description;
	}

	public void setMiles_description(String miles_description) {
		this.miles_description = miles_description;
	}

	public String getFuel_amount_name() {
		return fuel_amount_name;
	}

	public void setFuel_amount_name(String fuel_amount_name) {
		this.fuel_amount_name = fuel_amount_name;
	}

	public String getFuel_amount() {
		return fuel_amount;
	}

	public void setFuel_amount(String fuel_amount) {
		this.fuel_amount = fuel_amount;
	}

	public String getFuel_description() {
		return fuel_description;
	}

	public void setFuel_description(String fuel_description) {
		this.fuel_description = fuel_description;
	}

	public String getPenalty_amount_name() {
		return penalty_amount_name;
	}

	public void setPenalty_amount_name(String penalty_amount_name) {
		this.penalty_amount_name = penalty_amount_name;
	}

	public String getPenalty_amount() {
		return penalty_amount;
	}

	public void setPenalty_amount(String penalty_amount) {
		this.penalty_amount = penalty_amount;
	}

	/**
	 * Returns the stored list reference, not a copy, so changes through it alter this bill. It is
	 * null until setOptional_service runs.
	 */
	public List<CalcResult.Insurance> getOptional_service() {
		return optional_service;
	}

	public void setOptional_service(List<CalcResult.Insurance> optional_service) {
		this.optional_service = optional_service;
	}

	public String getOptional_service_amount_name() {
		return optional_service_amount_name;
	}

	public void setOptional_service_amount_name(
			String optional_service_amount_name) {
		this.optional_service_amount_name = optional_service_amount_name;
	}

	/**
	 * optional_service_amount is set separately and is not computed from the entries in
	 * optional_service.
	 */
	public String getOptional_service_amount() {
		return optional_service_amount;
	}

	public void setOptional_service_amount(String optional_service_amount) {
		this.optional_service_amount = optional_service_amount;
	}

	public String getOther_amount_name() {
		return other_amount_name;
	}

	public void setOther_amount_name(String other_amount_name) {
		this.other_amount_name = other_amount_name;
	}

	public String getOther_amount() {
		return other_amount;
	}

	public void setOther_amount(String other_amount) {
		this.other_amount = other_amount;
	}

	public String getDiscount_amount_name() {
		return discount_amount_name;
	}

	public void setDiscount_amount_name(String discount_amount_name) {
		this.discount_amount_name = discount_amount_name;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getTotal_amount_name() {
		return total_amount_name;
	}

	public void setTotal_amount_name(String total_amount_name) {
		this.total_amount_name = total_amount_name;
	}

	/**
	 * total_amount is not derived from the fee lines, discount_amount or other_amount; it reflects
	 * only what was set.
	 */
	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * The five *_pay values record what has already been paid per source. Nothing here subtracts
	 * them from total_amount to give a balance still due.
	 */
	public String getDeposit_pay() {
		return deposit_pay;
	}

	public void setDeposit_pay(String deposit_pay) {
		this.deposit_pay = deposit_pay;
	}

	public String getAccount_pay() {
		return account_pay;
	}

	public void setAccount_pay(String account_pay) {
		this.account_pay = account_pay;
	}

	public String getCoupon_pay() {
		return coupon_pay;
	}

	public void setCoupon_pay(String coupon_pay) {
		this.coupon_pay = coupon_pay;
	}

	public String getWkcoin_pay() {
		return wkcoin_pay;
	}

	public void setWkcoin_pay(String wkcoin_pay) {
		this.wkcoin_pay = wkcoin_pay;
	}

	public String getThird_pay() {
		return third_pay;
	}

	public void setThird_pay(String third_pay) {
		this.third_pay = third_pay;
	}

	/**
	 * These accessors precede the third_pay_name field declared just after them.
	 */
	public String getThird_pay_name() {
		return third_pay_name;
	}

	public void setThird_pay_name(String third_pay_name) {
		this.third_pay_name = third_pay_name;
	}

	/**
	 * Label for third_pay. account_pay_name is the only other payment source with a label;
	 * deposit_pay, coupon_pay and wkcoin_pay have none.
	 */
	private String third_pay_name;

	/**
	 * Cross-city amount and its label, stored as text like the other fee lines.
	 */
	public String getCrosscity_service_amount() {
		return crosscity_service_amount;
	}

	public void setCrosscity_service_amount(String crosscity_service_amount) {
		this.crosscity_service_amount = crosscity_service_amount;
	}

	public String getCrosscity_service_amount_name() {
		return crosscity_service_amount_name;
	}

	public void setCrosscity_service_amount_name(String crosscity_service_amount_name) {
		this.crosscity_service_amount_name = crosscity_service_amount_name;
	}

	/**
	 * Builds a debugging string labelled Bill that lists each fee label and amount, the optional
	 * service list, the totals, the five paid amounts, and finally third_pay_name.
	 * insurance_amount_description, account_pay_name and both cross-city fields are left out.
	 */
	@Override
	public String toString() {
		// String fields are wrapped in single quotes and a null one prints as 'null', e.g.
		// rent_amount='null'. optional_service is printed unquoted through the list's own
		// toString, for example optional_service=[].
		return "Bill{" + "real_start_time='" + real_start_time + '\''
				+ ", real_end_time='" + real_end_time + '\''
				+ ", rent_amount_name='" + rent_amount_name + '\''
				+ ", rent_amount='" + rent_amount + '\''
				+ ", insurance_amount_name='" + insurance_amount_name + '\''
				+ ", insurance_amount='" + insurance_amount + '\''
				+ ", poundage_amount_name='" + poundage_amount_name + '\''
				+ ", poundage_amount='" + poundage_amount + '\''
				+ ", overtime_rent_amount_name='" + overtime_rent_amount_name
				+ '\'' + ", overtime_rent_amount='" + overtime_rent_amount
				+ '\'' + ", overtime_insurance_amount_name='"
				+ overtime_insurance_amount_name + '\''
				+ ", overtime_insurance_amount='" + overtime_insurance_amount
				+ '\'' + ", send_service_amount_name='"
				+ send_service_amount_name + '\''
				+ ", send_service_amount='" + send_service_amount + '\''
				+ ", return_service_amount_name='" + return_service_amount_name
				+ '\'' + ", return_service_amount='" + return_service_amount
				+ '\'' + ", night_service_amount_name='"
				+ night_service_amount_name + '\''
				+ ", night_service_amount='" + night_service_amount + '\''
				+ ", night_service_amount_description='"
				+ night_service_amount_description + '\''
				+ ", miles_amount_name='" + miles_amount_name + '\''
				+ ", miles_amount='" + miles_amount + '\''
				+ ", miles_description='" + miles_description + '\''
				+ ", fuel_amount_name='" + fuel_amount_name + '\''
				+ ", fuel_amount='" + fuel_amount + '\''
				+ ", fuel_description='" + fuel_description + '\''
				+ ", penalty_amount_name='" + penalty_amount_name + '\''
				+ ", penalty_amount='" + penalty_amount + '\''
				+ ", optional_service=" + optional_service
				+ ", optional_service_amount_name='"
				+ optional_service_amount_name + '\''
				+ ", optional_service_amount='" + optional_service_amount + '\''
				+ ", other_amount_name='" + other_amount_name + '\''
				+ ", other_amount='" + other_amount + '\''
				+ ", discount_amount_name='" + discount_amount_name + '\''
				+ ", discount_amount='" + discount_amount + '\''
				+ ", total_amount_name='" + total_amount_name + '\''
				+ ", total_amount='" + total_amount + '\''
				+ ", deposit_pay='" + deposit_pay + '\''
				+ ", account_pay='" + account_pay + '\''
				+ ", coupon_pay='" + coupon_pay + '\''
				+ ", wkcoin_pay='" + wkcoin_pay + '\''
				+ ", third_pay='" + third_pay + '\''
				+ ", third_pay_name='" + third_pay_name + '\'' + '}';
	}
}
