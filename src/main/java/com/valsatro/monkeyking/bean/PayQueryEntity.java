/*
 * Request body for checking a payment, naming the user, the pay method and the out_trade_no.
 * toJson writes it as JSON through Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class PayQueryEntity extends BaseEntity {

	private String uid;
	private String pay_method;
	private String out_trade_no;

	/**
	 * Gives null unless bb is a non-null PayQueryEntity. The argument is serialized, not this, and
	 * its null fields are left out of the JSON.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof PayQueryEntity) {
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

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
}
