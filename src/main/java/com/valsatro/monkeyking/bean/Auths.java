/*
 * Holds three document strings and reports whether any of them is filled. It compares two
 * instances on the filled fields only, converts to and from JSON with Gson, and clears all three
 * strings on release.
 */
package com.valsatro.monkeyking.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 审核照片信息
 */
public class Auths extends BaseEntity {

	private static final long serialVersionUID = -2647219717160763441L;

	private String id_card;// 身份证
	private String car_card;// 驾驶证
	private String insurance_card;// 保险卡

	/**
	 * Returns true once at least one of the three strings is non-empty; an id_card of "" with the
	 * other two null gives false.
	 */
	public boolean isPrepare() {
		return !TextUtils.isEmpty(id_card) || !TextUtils.isEmpty(car_card)
				|| !TextUtils.isEmpty(insurance_card);
	}

	@Override
	public int hashCode() {
		// Only id_card feeds the hash. The next line makes the result 30 times the string's hash
		// code, wrapping on int overflow, and a null id_card gives 0.
		int result = id_card == null ? 0 : id_card.hashCode();
		result = 29 * result + result;
		return result;
	}

	@Override
	public boolean equals(Object object) {
		boolean sameStatus = true;

		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		if (!(object instanceof Auths)) {
			return false;
		}
		
		// Only the fields set on this instance take part in the comparison
		Auths c = (Auths) object;
		// For example, an instance whose id_card is "A" and whose other fields are empty equals
		// any Auths with id_card "A", whatever its other two fields hold; a mismatch on any
		// non-empty field gives false.
		if (!TextUtils.isEmpty(id_card) && !id_card.equals(c.getId_card())) {
			sameStatus = false;
		} else if (!TextUtils.isEmpty(car_card) && !car_card.equals(c.getCar_card())) {
			sameStatus = false;
		} else if (!TextUtils.isEmpty(insurance_card) && !insurance_card.equals(c.getInsurance_card())) {
			sameStatus = false;
		}
		return sameStatus;
	}

	@Override
	public
	String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof Auths) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	/**
	 * Returns the narrower Auths type, which Java allows in an override, so callers need no cast.
	 */
	@Override
	public
	Auths parse(String json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json, Auths.class);
	}

	/**
	 * Sets each field to null, after which isPrepare returns false.
	 */
	@Override
	public
	void release() {
		if (id_card != null) {
			id_card = null;
		}
		if (car_card != null) {
			car_card = null;
		}
		if (insurance_card != null) {
			insurance_card = null;
		}
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getInsurance_card() {
		return insurance_card;
	}

	public void setInsurance_card(String insurance_card) {
		this.insurance_card = insurance_card;
	}

	public String getCar_card() {
		return car_card;
	}

	public void setCar_card(String car_card) {
		this.car_card = car_card;
	}

	@Override
	public String toString() {
		return "auths [id_card=" + id_card + ", car_card=" + car_card
				+ ", insurance_card=" + insurance_card + "]";
	}

}
