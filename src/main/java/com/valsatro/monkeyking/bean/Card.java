/*
 * Holds a signed bank card record: the card number, bank and agreement number as strings. Gson
 * converts it to and from JSON.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 签约银行信息
 * 
 */
public class Card extends BaseEntity {

	private static final long serialVersionUID = -3357723239368880502L;
	private String card_no;
	private String bank;
	private String agreementno;

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAgreementno() {
		return agreementno;
	}

	public void setAgreementno(String agreementno) {
		this.agreementno = agreementno;
	}

	@Override
	void release() {

	}

	/**
	 * Package-private here, unlike the public toJson of the other beans, so only code in this
	 * package can call it. A null or non-Card argument gives null.
	 */
	@Override
	String toJson(BaseEntity entity) {
		if (entity != null && entity instanceof Card) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	@Override
	Object parse(String json) throws JSONException {
		// Builds a new Card. JSON keys must match the field names exactly, for example card_no.
		Gson gson = new Gson();
		return gson.fromJson(json, Card.class);
	}

	@Override
	public String toString() {
		return "Card [card_no=" + card_no + ", bank=" + bank + ", agreementno="
				+ agreementno + "]";
	}

}
