/*
 * Serializable rating summary holding a numeric rate and a count, each with a text form, with
 * getters, setters and a toString.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

/**
 * 车型站点评论
 */
public class CarTypeSiteMarkBean extends SerializableBaseBean{

	/**
	 * A double, so toString prints it in Java's default form, for example 4.5 or 4.0, while the
	 * text fields print in single quotes.
	 */
	private double rate;
	private String rate_desc;
	private int num;
	private String num_desc;

	@Override
	public String toString() {
		return "CarTypeSiteMarkBean{" +
				"rate=" + rate +
				", rate_desc='" + rate_desc + '\'' +
				", num=" + num +
				", num_desc='" + num_desc + '\'' +
				'}';
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getRate_desc() {
		return rate_desc;
	}

	public void setRate_desc(String rate_desc) {
		this.rate_desc = rate_desc;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getNum_desc() {
		return num_desc;
	}

	public void setNum_desc(String num_desc) {
		this.num_desc = num_desc;
	}
}
