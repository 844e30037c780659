/*
 * Holds an order id and an int accept flag and turns them into a JSON object with Gson; parse
 * yields null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class AcceptEntity extends BaseEntity {

	private String orderid;
	private int accept;

	/**
	 * Serializes the argument, not this object, and returns null unless it is an AcceptEntity.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof AcceptEntity) {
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

	public int getAccept() {
		return accept;
	}

	public void setAccept(int accept) {
		this.accept = accept;
	}
}
