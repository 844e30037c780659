/*
 * Serializable bean whose identity is its code alone, so marks and comments take no part in equals
 * or hashCode.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
	private static final long serialVersionUID = -8143717123564240442L;
	private String code;
	private marks marks;
	private List<CommentItem> comments;

	/**
	 * Returns 30 times code's hash, because the same hash is added to 29 times itself; "a" (97)
	 * gives 2910. code must be set before the bean is hashed.
	 */
	@Override
	public int hashCode() {
		int result = code.hashCode();
		result = 29 * result + code.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null || !(obj instanceof CommentBean))
			return false;

		// Two beans with equal codes compare equal even when their comments differ, so a HashSet
		// keeps only the first one added.
		CommentBean m = (CommentBean) obj;

		return code == null ? m.code == null : code.equals(m.code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public marks getMarks() {
		return marks;
	}

	public void setMarks(marks marks) {
		this.marks = marks;
	}

	public List<CommentItem> getComments() {
		return comments;
	}

	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		return "CommentBean [code=" + code + ", marks=" + marks + ", comments="
				+ comments + "]";
	}

}
