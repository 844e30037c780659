/*
 * Carries an order id and a user id, and turns an ActivityEntity into JSON with Gson using those
 * field names as keys; parse always returns null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class ActivityEntity extends BaseEntity {

	private static final long serialVersionUID = 143658678L;
	private String orderid;// 订单号
	private String uid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 将实体类 转换成json
	 * 
	 * @param entity
	 *            实体类
	 * @return Json
	 */
	@Override
	public String toJson(BaseEntity entity) {
		String json = null;
		if (entity != null && (entity instanceof ActivityEntity)) {
			Gson gson = new Gson();
			json = gson.toJson(entity);
		}
		return json;
	}

	/**
	 * These overrides have package access, which Java allows only when BaseEntity declares parse
	 * and release with package access as well.
	 */
	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	void release() {

	}

	@Override
	public String toString() {
		return "ActivityEntity [orderid=" + orderid + ", uid=" + uid + "]";
	}
}
