/*
 * Collects a tenant's identity and driving-licence details: a user id, three card fields, a list
 * of extra items, and the name, ID number and licence number, issue date and class. Only toJson
 * does work, writing the argument to JSON with Gson, while the accessors are plain field reads and
 * writes.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class TenantAuthEntity extends BaseEntity {

	private static final long serialVersionUID = -8722542283804254132L;

	private String uid;
	private String id_card;
	private String driver_card;
	private String driver_card_back;
	/**
	 * Unbounded list of extra entries, serialized as a JSON string array; a null list is left out
	 * of the JSON entirely.
	 */
	private ArrayList<String> more;
	private String name;
	private String id_no;
	private String driver_card_no;
	private String driver_card_issue_date;
	private String driver_card_class;

	@Override
	public String toJson(BaseEntity bb) {
		String json=null;
		if(bb!=null && bb instanceof TenantAuthEntity){
			Gson gson=new Gson() ;
			json=gson.toJson(bb);
		}
		return json;
	}

	@Override
	TenantAuthEntity parse(String json) throws JSONException {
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

	public ArrayList<String> getMore() {
		return more;
	}

	public void setMore(ArrayList<String> more) {
		this.more = more;
	}

	public String getDriver_card_back() {
		return driver_card_back;
	}

	public void setDriver_card_back(String driver_card_back) {
		this.driver_card_back = driver_card_back;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getDriver_card_no() {
		return driver_card_no;
	}

	/**
	 * The parameter is spelled drive_ while the field is driver_, so the assignment must keep the
	 * this. prefix on the left.
	 */
	public void setDriver_card_no(String drive_card_no) {
		this.driver_card_no = drive_card_no;
	}

	public String getDriver_card_issue_date() {
		return driver_card_issue_date;
	}

	public void setDriver_card_issue_date(String drive_card_issue_date) {
		this.driver_card_issue_date = drive_card_issue_date;
	}

	public String getDriver_card_class() {
		return driver_card_class;
	}

	public void setDriver_card_class(String drive_card_class) {
		this.driver_card_class = drive_card_class;
	}

	@Override
	public String toString() {
		// Prints only uid, id_card, driver_card, driver_card_back and more; the name, ID number
		// and licence number, date and class never appear in this string.
		return "TenantAuthEntity [uid=" + uid + ", id_card=" + id_card
				+ ", driver_card=" + driver_card + ", driver_card_back="
				+ driver_card_back + ", more=" + more + "]";
	}

}
