/*
 * Response holding one Status object on top of what BaseResult carries.
 */
package com.valsatro.monkeyking.bean;

public class RemoteCarResult extends BaseResult {

	private Status status;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
