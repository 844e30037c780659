/*
 * Rating submission for an order. uid and orderid name the rater and the order, general holds an
 * overall int score and comment holds free text. car, service and procedure each hold a
 * CommitMarkBean with the marks for that area. Setters store the given references, and toString
 * prints every field.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;

public class CommitMarkEntity extends BaseRequestBean {
	/**
	 * Fixed serialization id, kept stable so that previously serialized instances stay readable.
	 */
	private static final long serialVersionUID = -2217531159119586168L;
	private String uid;
	private String orderid;
	/**
	 * Overall score as an int, 0 until setGeneral is called.
	 */
	private int general;
	private String comment;
	private CommitMarkBean car;
	private CommitMarkBean service;
	private CommitMarkBean procedure;

	@Override
	public String toString() {
		return "CommitMarkEntity{" +
				"uid='" + uid + '\'' +
				", orderid='" + orderid + '\'' +
				", general=" + general +
				", comment='" + comment + '\'' +
				", car=" + car +
				", service=" + service +
				", procedure=" + procedure +
				'}';
	}

	public CommitMarkBean getProcedure() {
		return procedure;

	}

	public void setProcedure(CommitMarkBean procedure) {
		this.procedure = procedure;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getGeneral() {
		return general;
	}

	public void setGeneral(int general) {
		this.general = general;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public CommitMarkBean getCar() {
		return car;
	}

	public void setCar(CommitMarkBean car) {
		this.car = car;
	}

	public CommitMarkBean getService() {
		return service;
	}

	public void setService(CommitMarkBean service) {
		this.service = service;
	}

}
