/*
 * Serializable holder of a status, a score and a url, all Strings, so the score must be parsed
 * before any numeric comparison.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class ZhiMa implements Serializable {

	private String status;
	private String score;
	private String url;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
