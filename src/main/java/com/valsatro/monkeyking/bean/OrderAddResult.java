/*
 * Extends BaseResult with a single orderid string, exposed through plain accessors.
 */
package com.valsatro.monkeyking.bean;

public class OrderAddResult extends BaseResult {

	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
