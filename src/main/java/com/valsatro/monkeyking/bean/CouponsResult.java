/*
 * Response holder adding a list of Coupons to BaseResult; the list is null until set.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class CouponsResult extends BaseResult {

	private List<Coupons> coupons;

	public List<Coupons> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupons> coupons) {
		this.coupons = coupons;
	}
}
