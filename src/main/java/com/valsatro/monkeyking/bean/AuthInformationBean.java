/*
 * Maps one row of the table tb_auth_info through ORMLite annotations; unlike the other beans here,
 * it does not extend BaseEntity and has no JSON methods.
 */
package com.valsatro.monkeyking.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 实名认证信息(身份证和驾驶证)
 */
@DatabaseTable(tableName = "tb_auth_info")
public class AuthInformationBean {

	/**
	 * The database assigns id on insert, so a new bean keeps id at 0 until ORMLite stores it.
	 */
	@DatabaseField(generatedId = true)
	private int id;// 表id
	/**
	 * uid is the only uniqueCombo field, so it must be unique on its own, and inserting a second
	 * row with the same uid fails.
	 */
	@DatabaseField(uniqueCombo = true)
	private String uid;// 用户id
	@DatabaseField
	private String id_url;// 身份证信息
	@DatabaseField
	private String driving_url;// 驾驶许可证信息

	/**
	 * ORMLite uses this no-argument constructor to build beans from query rows.
	 */
	public AuthInformationBean() {
		super();
	}

	public AuthInformationBean(String uid, String id_url, String driving_url) {
		super();
		this.uid = uid;
		this.id_url = id_url;
		this.driving_url = driving_url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId_url() {
		return id_url;
	}

	public void setId_url(String id_url) {
		this.id_url = id_url;
	}

	public String getDriving_url() {
		return driving_url;
	}

	public void setDriving_url(String driving_url) {
		this.driving_url = driving_url;
	}

	@Override
	public String toString() {
		return "AuthInformationBean [id=" + id + ", uid=" + uid + ", id_url="
				+ id_url + ", driving_url=" + driving_url + "]";
	}

}
