/*
 * Serializable holder for an authentication query result: a status text, a numeric status code,
 * comments and a reapply value, all settable and printed by toString.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

/**
 * 查询认证信息结果
 */
public class AuthBean extends SerializableBaseBean {

	/**
	 * A fixed serialization version, so the compatibility check does not depend on a computed hash
	 * of the class.
	 */
	private static final long serialVersionUID = 3852198926296843635L;
	private String status;
	private int status_code;
	private String comments;
	/**
	 * Starts at 1 rather than 0, so an instance whose setter is never called reports 1.
	 */
	private int reapply = 1;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatus_code() {
		return status_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getReapply() {
		return reapply;
	}

	public void setReapply(int reapply) {
		this.reapply = reapply;
	}

	@Override
	public String toString() {
		return "Auth [status=" + status + ", status_code=" + status_code + ", comments=" + comments + ", reapply=" + reapply + "]";
	}

}
