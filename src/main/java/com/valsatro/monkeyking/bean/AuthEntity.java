/*
 * Carries a user id and two card strings and only goes out as JSON: toJson serializes an
 * AuthEntity with Gson, while parse returns null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class AuthEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1006365107749313957L;
	/**
	 * All three fields are Strings, so any left null are dropped from toJson's output, and a fresh
	 * instance serializes to {}.
	 */
	private String uid;
	private String id_card;
	private String driver_card;

	/**
	 * Any argument that is not an AuthEntity, null included, yields null instead of JSON.
	 */
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof AuthEntity) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	@Override
	void release() {

	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getDriver_card() {
		return driver_card;
	}

	public void setDriver_card(String driver_card) {
		this.driver_card = driver_card;
	}

	@Override
	public String toString() {
		return "AuthEntity [uid=" + uid + ", id_card=" + id_card
				+ ", driver_card=" + driver_card + "]";
	}

}
