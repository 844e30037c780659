/*
 * Request body with uid, orderid, status, page and page_size, all strings, serialized to JSON with
 * Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class CouponsEntity extends BaseEntity {

	private String uid;
	private String orderid;
	private String status;
	private String page;
	private String page_size;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof CouponsEntity) {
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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
}
