/*
 * Holds message display data for a user: one int for the personal view and a list of integers for
 * common messages, with a fixed serialVersionUID.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

import java.util.List;

public class UserMessageBean extends SerializableBaseBean {
	private static final long serialVersionUID = 135465L;
	/**
	 *  private me消息显示
	 */
	private int person;

	/**
	 * common消息显示
	 */
	private List<Integer> common;

	public int getPerson() {
		return person;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	/**
	 * Returns null until setCommon is called.
	 */
	public List<Integer> getCommon() {
		return common;
	}

	public void setCommon(List<Integer> common) {
		this.common = common;
	}

	@Override
	public String toString() {
		return "UserMessage [person=" + person + ", common=" + common + "]";
	}

}
