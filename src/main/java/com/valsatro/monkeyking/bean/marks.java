/*
 * Rating summary bean with good, neutral and bad counts, three float rates and a list of tag
 * strings, written to JSON by Gson under these field names; parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.util.List;
import org.json.JSONException;

public class marks extends BaseEntity {

	/**
	 * Counts are ints and rates are floats, so unset ones are 0 and Gson still writes them, while
	 * an unset tags list is null and left out.
	 */
	private int good;
	private int neutral;
	private int bad;
	private float rate1;
	private float rate2;
	private float rate3;
	private List<String> tags;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof marks) {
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

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getNeutral() {
		return neutral;
	}

	public void setNeutral(int neutral) {
		this.neutral = neutral;
	}

	public int getBad() {
		return bad;
	}

	public void setBad(int bad) {
		this.bad = bad;
	}

	public float getRate1() {
		return rate1;
	}

	public void setRate1(float rate1) {
		this.rate1 = rate1;
	}

	public float getRate2() {
		return rate2;
	}

	public void setRate2(float rate2) {
		this.rate2 = rate2;
	}

	public float getRate3() {
		return rate3;
	}

	public void setRate3(float rate3) {
		this.rate3 = rate3;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
