/*
 * Holds an int person value and a list of Integer common values, with a toString labelled
 * UserMessage.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * 用户信息
 */
public class UserMessageBean extends BaseBean {

	private static final long serialVersionUID = 135465L;

	private int person;
	/**
	 * 公用信息
	 */
	private List<Integer> common;

	public int getPerson() {
		return person;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	public List<Integer> getCommon() {
		return common;
	}

	public void setCommon(List<Integer> common) {
		this.common = common;
	}

	@Override
	public String toString() {
		// A fresh instance prints UserMessage [person=0, common=null]; the label is UserMessage,
		// not the class name.
		return "UserMessage [person=" + person + ", common=" + common + "]";
	}
}
