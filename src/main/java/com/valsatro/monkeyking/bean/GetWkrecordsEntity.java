/*
 * Builds the JSON body for a paged query keyed by uid. The page and page_size ints go out as 0
 * when never set, and a null uid is omitted.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class GetWkrecordsEntity extends BaseEntity {

	private String uid;
	private int page;
	private int page_size;

	/**
	 * Serializes bb rather than this, and returns null when bb is null or of another class.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof GetWkrecordsEntity) {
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
