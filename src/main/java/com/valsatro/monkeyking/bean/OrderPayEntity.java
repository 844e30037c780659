/*
 * Request body for paying an order: the order id, an amount, pay method and pay type codes, and a
 * transaction type, written as JSON by toJson through Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class OrderPayEntity extends BaseEntity {

	private String orderid;
	/**
	 * The int fields are always written by Gson, as 0 when never set, since primitives cannot be
	 * null; only orderid and trans_type drop out when null.
	 */
	private int amount;
	private int pay_method;
	private int pay_type;
	private String trans_type;

	/**
	 * Returns null unless bb is a non-null OrderPayEntity; the argument is serialized, not this.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof OrderPayEntity) {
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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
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

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getTrans_type() {
		return trans_type;
	}

	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}
}
