/*
 * Serializable record of an inviter: a user id, a name and a create_time string, each exposed
 * through a plain getter and setter. create_time stays text and is never parsed here.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Inviter implements Serializable {

	private String uid;
	private String name;
	private String create_time;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
