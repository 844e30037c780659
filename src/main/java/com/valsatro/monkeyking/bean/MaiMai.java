/*
 * Serializable holder of three strings, status, url and rank, each read and set through a plain
 * getter and setter with no checking.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class MaiMai implements Serializable {

	private String status;
	private String url;
	private String rank;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
}
