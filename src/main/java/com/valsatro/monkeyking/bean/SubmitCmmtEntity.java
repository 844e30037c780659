/*
 * Request body with a user, an order, four int ratings, a list of tags and a comment text, written
 * as JSON by toJson through Gson.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class SubmitCmmtEntity extends BaseEntity {

	private String uid;
	private String orderid;
	/**
	 * The four rates are ints, so Gson always writes them, as 0 when unset; no range is checked
	 * here.
	 */
	private int rate;
	private int rate1;
	private int rate2;
	private int rate3;
	/**
	 * Written as a JSON array of strings; a null list is omitted, and an empty list is written as
	 * [].
	 */
	private List<String> tags;
	private String comment;

	/**
	 * Returns null unless bb is a non-null SubmitCmmtEntity; the argument, not this, is
	 * serialized.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof SubmitCmmtEntity) {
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

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getRate1() {
		return rate1;
	}

	public void setRate1(int rate1) {
		this.rate1 = rate1;
	}

	public int getRate2() {
		return rate2;
	}

	public void setRate2(int rate2) {
		this.rate2 = rate2;
	}

	public int getRate3() {
		return rate3;
	}

	public void setRate3(int rate3) {
		this.rate3 = rate3;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
