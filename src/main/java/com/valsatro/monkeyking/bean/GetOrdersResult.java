package com.valsatro.monkeyking.bean;

import java.util.List;

public class GetOrdersResult extends BaseResult {

	private List<orders> orders;

	public List<orders> getOrders() {
		return orders;
	}

	public void setOrders(List<orders> orders) {
		this.orders = orders;
	}
}
