/*
 * Serializable comment entry with a name, a time string, a float rate0 score, the comment text and
 * a reply; GetMarksResult keeps a list of them.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class CommentItem implements Serializable {

	private String name;
	private String time;
	/**
	 * Primitive float, so an unset rating reads as 0.0 rather than null.
	 */
	private float rate0;
	private String comment;
	private String reply;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getRate0() {
		return rate0;
	}

	public void setRate0(float rate0) {
		this.rate0 = rate0;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}
}
