/*
 * Holds the signed-in user's uid and a list of UserContact entries, and turns an instance into
 * JSON with Gson through toJson; parse returns null and release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 上传联系人实体
 */
public class ImportContactsEntity extends BaseEntity {
	private static final long serialVersionUID = 123423543324L;

	/**
	 * 当前登录用户uid
	 */
	private String uid;

	/**
	 * 联系人列表
	 */
	private ArrayList<UserContact> contacts;

	@Override
	Object parse(String data) throws JSONException {
		return null;
	}

	@Override
	public String toJson(BaseEntity entity) {
		// Stays null when entity is null or not an ImportContactsEntity; otherwise Gson writes uid
		// and contacts under those exact field names as keys.
		String jsonStr = null;
		if (null != entity && entity instanceof ImportContactsEntity) {
			Gson gson = new Gson();
			jsonStr = gson.toJson(entity);
		}
		return jsonStr;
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

	public ArrayList<UserContact> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<UserContact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public String toString() {
		return "ImportContactsEntity [uid=" + uid + ", contacts="
				+ contacts + "]";
	}

}
