/*
 * Stores one address and its coordinates as a row of tb_history_address, mapped through ORMLite
 * annotations.
 */
package com.valsatro.monkeyking.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An address picked before (WhereGetCarActivity's history), kept by HistoryAddressBeanDao.
 */
@DatabaseTable(tableName = "tb_history_address")
public class HistoryAddressBean implements Serializable {

	/**
	 * The database assigns this id on insert, so a new bean keeps 0 here until it is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String address;
	@DatabaseField
	private double lat;
	@DatabaseField
	private double lng;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * ORMLite needs this no-argument constructor to build the objects it reads back from the
	 * table.
	 */
	public HistoryAddressBean() {
	}

	/**
	 * The argument order is address, then lng, then lat, which reverses the order in which the
	 * fields are declared.
	 */
	public HistoryAddressBean(String address, double lng, double lat) {
		this.address = address;
		this.lng = lng;
		this.lat = lat;
	}
}
