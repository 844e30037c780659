/*
 * Describes one car entry with its address, owner, limit and remote values plus nested location,
 * pays and period objects, and converts it to and from JSON with Gson; release does nothing.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class BannerBook extends BaseEntity {
	
	private static final long serialVersionUID = 12343533445421L;
	
	private String address;
	private String carid;
	/**
	 * limit and remote are primitive ints, so they default to zero, and JSON without those keys
	 * parses to zero.
	 */
	private int limit;
	/**
	 * Gson writes and reads location, pays and period as nested JSON objects built from those
	 * classes' own fields, and leaves a null one out of the output.
	 */
	private location location;
	private String owner;
	private pays pays;
	private period period;
	private int remote;
	
	public BannerBook() {
		
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getCarid() {
		return carid;
	}
	
	public void setCarid(String carid) {
		this.carid = carid;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public location getLocation() {
		return location;
	}
	
	public void setLocation(location location) {
		this.location = location;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public pays getPays() {
		return pays;
	}
	
	public void setPays(pays pays) {
		this.pays = pays;
	}
	
	public period getPeriod() {
		return period;
	}
	
	public void setPeriod(period period) {
		this.period = period;
	}
	
	public int getRemote() {
		return remote;
	}
	
	public void setRemote(int remote) {
		this.remote = remote;
	}
	
	@Override
	public String toJson(BaseEntity bb) {
		String json = null;
		if (bb != null && bb instanceof BannerBook) {
			Gson gson = new Gson();
			json = gson.toJson(bb);
		}
		return json;
	}
	
	/**
	 * Returns a new BannerBook; the fields of this instance are not filled in.
	 */
	@Override
	public Object parse(String json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json, BannerBook.class);
	}
	
	@Override
	void release() {
		
	}
	
	@Override
	public String toString() {
		return "BannerBook [address=" + address + ", carid=" + carid
				+ ", limit=" + limit + ", location=" + location + ", owner="
				+ owner + ", pays=" + pays + ", period=" + period + ", remote="
				+ remote + "]";
	}
	
}
