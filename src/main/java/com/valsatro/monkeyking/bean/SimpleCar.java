/*
 * Serializable summary of a car: id, number, type and picture strings, two int codes (status and
 * remote) and a Site.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class SimpleCar implements Serializable {

	private String carid;
	private String number;
	private String type;
	private String pic;
	/**
	 * status and remote are ints and read 0 when never set, so a 0 cannot tell an unset value from
	 * a real zero code.
	 */
	private int status;
	private int remote;
	private Site site;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRemote() {
		return remote;
	}

	public void setRemote(int remote) {
		this.remote = remote;
	}

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}
}
