/*
 * Carries a single phone number and turns it into JSON, so an instance with phone "123" serializes
 * to {"phone":"123"}.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class SendVcodeEntity extends BaseEntity {

	private static final long serialVersionUID = 1094712903720262913L;

	private String phone;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof SendVcodeEntity) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String toString() {
		return "SendVcodeEntity [phone=" + phone + "]";
	}

	@Override
	void release() {

	}

}
