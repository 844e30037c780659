/*
 * Request bean for a withdrawal: user id, amount and the card's bank, branch, district, holder
 * name and number, written to JSON by Gson under these field names. parse returns null and release
 * does nothing, so the class only serializes.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class WithdrawEntity extends BaseEntity {

	private String uid;
	/**
	 * amount is an int, so only whole values fit. An unset amount is 0 and Gson still writes it,
	 * because Gson leaves out only null fields, not zero primitives.
	 */
	private int amount;
	private String bank;
	private String branch;
	private String district;
	private String card_name;
	private String card_no;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof WithdrawEntity) {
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

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
