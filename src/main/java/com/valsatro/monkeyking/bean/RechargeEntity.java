/*
 * Request body for a recharge: a uid, an int amount and an int pay method code, written as JSON by
 * toJson through Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class RechargeEntity extends BaseEntity {

	private String uid;
	private int amount;
	private int pay_method;

	/**
	 * Returns null unless bb is a non-null RechargeEntity; amount and pay_method are always
	 * written, as 0 when never set.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof RechargeEntity) {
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

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPay_method() {
		return pay_method;
	}

	public void setPay_method(int pay_method) {
		this.pay_method = pay_method;
	}
}
