/*
 * Holds a forward string and an order id on a BaseEntity, read and written through plain getters
 * and setters and printed together by toString.
 */
package com.valsatro.monkeyking.bean;

public class OrderURL extends BaseEntity {

	private String forward;
	private String orderid;

	@Override
	public String toString() {
		// A null field prints as the text null inside the brackets.
		return "OrderURL [forward=" + forward + ", orderid=" + orderid + "]";
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	@Override
	String toJson(BaseEntity bean) {
		return null;
	}

	@Override
	Object parse(String json) {
		return null;
	}

	@Override
	void release() {

	}

}
