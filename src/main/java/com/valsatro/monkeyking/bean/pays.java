/*
 * Bean of seven charges (car and illegal deposits, basic, additional and hour insurance, send and
 * return service), written to JSON by Gson under these snake_case field names. parse returns null
 * and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;
import org.json.JSONException;

public class pays extends BaseEntity {

	/**
	 * All charges are ints, so only whole values fit. Gson writes an unset charge as 0, so a 0 in
	 * the JSON may mean either free or never set.
	 */
	private int car_deposit;
	private int illegal_deposit;
	private int basic_insurance;
	private int additional_insurance;
	private int hour_insurance;
	private int send_service;
	private int return_service;

	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		// Only a pays argument is written; null or another subclass gives null.
		if (bb != null && bb instanceof pays) {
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

	public int getCar_deposit() {
		return car_deposit;
	}

	public void setCar_deposit(int car_deposit) {
		this.car_deposit = car_deposit;
	}

	public int getIllegal_deposit() {
		return illegal_deposit;
	}

	public void setIllegal_deposit(int illegal_deposit) {
		this.illegal_deposit = illegal_deposit;
	}

	public int getBasic_insurance() {
		return basic_insurance;
	}

	public void setBasic_insurance(int basic_insurance) {
		this.basic_insurance = basic_insurance;
	}

	public int getAdditional_insurance() {
		return additional_insurance;
	}

	public void setAdditional_insurance(int additional_insurance) {
		this.additional_insurance = additional_insurance;
	}

	public int getHour_insurance() {
		return hour_insurance;
	}

	public void setHour_insurance(int hour_insurance) {
		this.hour_insurance = hour_insurance;
	}

	public int getSend_service() {
		return send_service;
	}

	public void setSend_service(int send_service) {
		this.send_service = send_service;
	}

	public int getReturn_service() {
		return return_service;
	}

	public void setReturn_service(int return_service) {
		this.return_service = return_service;
	}
}
