/*
 * Serializable pair of strings, success and failed, which ShareConfigEntity holds as its
 * callbacks.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class ShareCallback implements Serializable {

	private String success;
	private String failed;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getFailed() {
		return failed;
	}

	public void setFailed(String failed) {
		this.failed = failed;
	}
}
