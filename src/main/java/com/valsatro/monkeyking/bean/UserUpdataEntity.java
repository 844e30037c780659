/*
 * Holds a user's profile fields and writes a bean of this class to JSON with Gson, whose keys are
 * the field names exactly as declared, so renaming a field changes the JSON. Nothing is read back
 * here: parse returns null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class UserUpdataEntity extends BaseEntity {

	private String uid;
	private String nickname;
	private String gender;
	private String birthday;
	private String email;
	private Contact contact;
	private String city;
	private String id_card;
	private String driver_card;
	private String headimg_url;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		// Only a UserUpdataEntity argument is written, not necessarily this object; null or
		// another BaseEntity subclass yields null, so callers must check the result.
		if (bb != null && bb instanceof UserUpdataEntity) {
			// A default Gson leaves out null fields, so unset profile fields are absent from the
			// JSON.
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getHeadimg_url() {
		return headimg_url;
	}

	public void setHeadimg_url(String headimg_url) {
		this.headimg_url = headimg_url;
	}
}
