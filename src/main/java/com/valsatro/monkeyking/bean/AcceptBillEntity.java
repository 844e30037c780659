/*
 * Holds the payment split for accepting one order: the order id, an accept flag, the amounts paid
 * from deposit, account, coupons, coins and third-party channels, and the list of coupons used.
 * toJson turns an instance into JSON with Gson, whose keys are the field names as written (for
 * example "deposit_pay"); parse and release do nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class AcceptBillEntity extends BaseEntity {

	private static final long serialVersionUID = -1016434800513727439L;
	private String orderid;
	private int accept;
	/**
	 * The amounts are floats except wkcoin_pay, which is an int, so a coin amount with a fraction
	 * part cannot be stored here.
	 */
	private float deposit_pay;// sum
	private float account_pay;// sum
	private float coupon_pay;// sum
	private int wkcoin_pay;// sum
	private float third_pay;// sum
	private ArrayList<String> coupons;

	public AcceptBillEntity() {
		super();

	}

	@Override
	public String toJson(BaseEntity entity) {
		String json = null;
		// Serializes the entity passed in, not this object, and returns null when it is null or is
		// not an AcceptBillEntity; Gson skips the static serialVersionUID.
		if (entity != null && (entity instanceof AcceptBillEntity)) {
			Gson gson = new Gson();
			json = gson.toJson(entity);
		}
		return json;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getAccept() {
		return accept;
	}

	public void setAccept(int accept) {
		this.accept = accept;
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

	/**
	 * Returns the list under a raw ArrayList type, so callers get no String element type from this
	 * getter.
	 */
	public ArrayList getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<String> coupons) {
		this.coupons = coupons;
	}

	public int getWkcoin_pay() {
		return wkcoin_pay;
	}

	public void setWkcoin_pay(int wkcoin_pay) {
		this.wkcoin_pay = wkcoin_pay;
	}

	public float getThird_pay() {
		return third_pay;
	}

	public void setThird_pay(float third_pay) {
		this.third_pay = third_pay;
	}

	/**
	 * Always returns null, whatever the input, so an instance cannot be built from JSON through
	 * this method.
	 */
	@Override
	public Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	public void release() {
	}

	@Override
	public String toString() {
		return "AcceptBillEntity [orderid=" + orderid + ", accept=" + accept
				+ ", deposit_pay=" + deposit_pay + ", account_pay="
				+ account_pay + ", coupon_pay=" + coupon_pay + ", wkcoin_pay="
				+ wkcoin_pay + ", third_pay=" + third_pay + ", coupons="
				+ coupons + "]";
	}

}
