/*
 * Extends BaseResult with one field, a list of Orders, read and replaced through its accessors.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class GetOrdersResult extends BaseResult {

	private List<Orders> orders;

	public List<Orders> getOrders() {
		return orders;
	}

	public void setOrders(List<Orders> orders) {
		this.orders = orders;
	}
}
