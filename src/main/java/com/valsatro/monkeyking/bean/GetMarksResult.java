/*
 * Response holder with three float ratings, counts of good, neutral and bad marks, a list of tag
 * strings and a list of CommentItem entries.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

public class GetMarksResult extends BaseResult {

	/**
	 * Primitive floats, so absent values read as 0.0.
	 */
	private float rate0;
	private float rate1;
	private float rate2;
	/**
	 * The three counts are stored as given, and nothing here ties them to the size of marks.
	 */
	private int good;
	private int neutral;
	private int bad;
	private List<String> tags;
	private List<CommentItem> marks;

	public float getRate0() {
		return rate0;
	}

	public void setRate0(float rate0) {
		this.rate0 = rate0;
	}

	public float getRate1() {
		return rate1;
	}

	public void setRate1(float rate1) {
		this.rate1 = rate1;
	}

	public float getRate2() {
		return rate2;
	}

	public void setRate2(float rate2) {
		this.rate2 = rate2;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getNeutral() {
		return neutral;
	}

	public void setNeutral(int neutral) {
		this.neutral = neutral;
	}

	public int getBad() {
		return bad;
	}

	public void setBad(int bad) {
		this.bad = bad;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<CommentItem> getMarks() {
		return marks;
	}

	public void setMarks(List<CommentItem> marks) {
		this.marks = marks;
	}
}
