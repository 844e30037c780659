/*
 * Request bean for submitting a rating on an order: an overall int score, a comment and two
 * CommitMark sub-scores. toJson turns it into Gson JSON, while parse returns null.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class CommitMarkEntity extends BaseEntity {

	private static final long serialVersionUID = -2217531159119586168L;

	private String uid; // 用户ID：保证唯一性
	private String orderid; // 订单ID
	/**
	 * As a primitive, this is always written by Gson, as 0 when never set, unlike the String and
	 * CommitMark fields, which are dropped while null.
	 */
	private int general; // 综合满意度
	private String comment; // 评语
	private CommitMark car; // 车辆维护
	private CommitMark service; // 服务态度

	/**
	 * Field names become the JSON keys, so renaming uid or orderid changes the output; a null or
	 * differently typed argument yields null.
	 */
	@Override
	public String toJson(BaseEntity baseEntity) {
		String jsonString = null;
		if (baseEntity != null && baseEntity instanceof CommitMarkEntity) {
			Gson mGson = new Gson();
			jsonString = mGson.toJson(baseEntity);
		}
		return jsonString;
	}

	@Override
	void release() {

	}

	@Override
	Object parse(String json) throws JSONException {
		return null;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getGeneral() {
		return general;
	}

	public void setGeneral(int general) {
		this.general = general;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public CommitMark getCar() {
		return car;
	}

	public void setCar(CommitMark car) {
		this.car = car;
	}

	public CommitMark getService() {
		return service;
	}

	public void setService(CommitMark service) {
		this.service = service;
	}

	@Override
	public String toString() {
		return "CommitMarkEntity [uid=" + uid + ", orderid=" + orderid
				+ ", general=" + general + ", comment=" + comment + ", car="
				+ car + ", service=" + service + "]";
	}

}
