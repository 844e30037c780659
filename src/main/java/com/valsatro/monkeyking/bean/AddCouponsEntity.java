/*
 * Pairs a user id with a coupon code and renders them as JSON through Gson; parse yields null and
 * release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class AddCouponsEntity extends BaseEntity {

	private String uid;
	private String couponcode;

	/**
	 * Returns null unless bb is an AddCouponsEntity; Gson drops null fields by default, so an
	 * unset code is left out.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof AddCouponsEntity) {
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

	public String getCouponcode() {
		return couponcode;
	}

	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}
}
