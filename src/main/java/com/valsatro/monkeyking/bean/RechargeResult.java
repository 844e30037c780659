/*
 * Response to a recharge request, adding a single tn string to BaseResult.
 */
package com.valsatro.monkeyking.bean;

public class RechargeResult extends BaseResult {

	private String tn;

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
