/*
 * Response to a payment query, adding a status string to BaseResult.
 */
package com.valsatro.monkeyking.bean;

public class PayQueryResult extends BaseResult {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
