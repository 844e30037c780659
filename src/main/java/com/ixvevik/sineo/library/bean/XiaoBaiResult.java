/*
 * Holds one result record as plain values with getters and setters on top of BaseResult, and no
 * method here checks or converts any value. The int constants give the meanings of disabled,
 * status and is_freed. disabled uses 1 for off and 0 for on, while status uses 0 for not
 * authorised and 1 for authorised. ENABLE and NOT_AUTH therefore share the value 0, and each
 * constant must be compared only with its own field.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;

public class XiaoBaiResult extends BaseResult {
	public static final int DISABLE  = 1;  //小白抓码禁用
	public static final int ENABLE  = 0;  //小白抓码启用
	public static final int NOT_AUTH  = 0;  //小白抓码没授权
	public static final int AUTHED  = 1;  //小白抓码已授权
	public static final int IS_FREED  = 1;  //小白抓码已经被免押金
	private int disabled;
	private String bind_url;
	private String call_back_url;
	private int status;   //小白授权状态
	private String jd_score;
	private int is_freed; //0 未被免押金  1 已经被免押金
	private int car_deposit_fee;  //收费状态 0 未缴费  非0 已缴费金额

	/**
	 * String fields are printed inside single quotes, and a null field is printed as null.
	 */
	@Override
	public String toString() {
		return "XiaoBaiResult{" +
				"disabled=" + disabled +
				", bind_url='" + bind_url + '\'' +
				", call_back_url='" + call_back_url + '\'' +
				", status=" + status +
				", jd_score='" + jd_score + '\'' +
				", is_freed=" + is_freed +
				", car_deposit_fee=" + car_deposit_fee +
				'}';
	}

	public int getDisabled() {
		return disabled;
	}

	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}

	public String getBind_url() {
		return bind_url;
	}

	public void setBind_url(String bind_url) {
		this.bind_url = bind_url;
	}

	public String getCall_back_url() {
		return call_back_url;
	}

	public void setCall_back_url(String call_back_url) {
		this.call_back_url = call_back_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getJd_score() {
		return jd_score;
	}

	public void setJd_score(String jd_score) {
		this.jd_score = jd_score;
	}

	public int getIs_freed() {
		return is_freed;
	}

	public void setIs_freed(int is_freed) {
		this.is_freed = is_freed;
	}

	public int getCar_deposit_fee() {
		return car_deposit_fee;
	}

	public void setCar_deposit_fee(int car_deposit_fee) {
		this.car_deposit_fee = car_deposit_fee;
	}
}
