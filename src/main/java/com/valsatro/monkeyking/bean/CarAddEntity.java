/*
 * Builds one JSON object for a car from user and car ids, an address and location, and an
 * availability int. It adds nested basics, period, pics, prices and auths objects, a list of int
 * rules and a list of unavailable spans. Gson writes each non-null member under its field name,
 * nesting objects and lists. parse yields null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;
import org.json.JSONException;

public class CarAddEntity extends BaseEntity {

	private String uid;
	private String carid;
	private String address;
	private location location;
	/**
	 * A primitive int, so it is always sent, as 0 when not set.
	 */
	private int available;
	private basics basics;
	private period period;
	private pics pics;
	private Prices prices;
	/**
	 * Written as a JSON array of numbers; a null list leaves the key out.
	 */
	private List<Integer> rules;
	private Auths auths;
	/**
	 * Each element becomes an object with code, from_time and to_time; code always appears, the
	 * times only when set.
	 */
	private List<Unavailable> unavailables;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof CarAddEntity) {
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

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public basics getBasics() {
		return basics;
	}

	public void setBasics(basics basics) {
		this.basics = basics;
	}

	public period getPeriod() {
		return period;
	}

	public void setPeriod(period period) {
		this.period = period;
	}

	public pics getPics() {
		return pics;
	}

	public void setPics(pics pics) {
		this.pics = pics;
	}

	public Prices getPrices() {
		return prices;
	}

	public void setPrices(Prices prices) {
		this.prices = prices;
	}

	public List<Integer> getRules() {
		return rules;
	}

	public void setRules(List<Integer> rules) {
		this.rules = rules;
	}

	public Auths getAuths() {
		return auths;
	}

	public void setAuths(Auths auths) {
		this.auths = auths;
	}

	public List<Unavailable> getUnavailables() {
		return unavailables;
	}

	public void setUnavailables(List<Unavailable> unavailables) {
		this.unavailables = unavailables;
	}

	/**
	 * One blocked span: an int code and from and to strings, unchecked for order or format,
	 * serialized as an element of the unavailables array.
	 */
	public static class Unavailable implements Serializable {

		private int code;
		private String from_time;
		private String to_time;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getFrom_time() {
			return from_time;
		}

		public void setFrom_time(String from_time) {
			this.from_time = from_time;
		}

		public String getTo_time() {
			return to_time;
		}

		public void setTo_time(String to_time) {
			this.to_time = to_time;
		}
	}
}
