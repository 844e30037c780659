/*
 * Groups eleven UserPicBean slots for a user's pictures: a bank card, car front and back,
 * qualification, licence front and back, ID card and four extra certificate slots. It implements
 * Serializable directly and has only accessors plus a toString that prints every slot.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that ID, and objects serialized before such a change then fail to
 * deserialize.
 */
public class UserPics implements Serializable {

	private UserPicBean bank_card;
	private UserPicBean car_front;
	private UserPicBean car_back;
	private UserPicBean qulification;
	private UserPicBean drive_front;
	private UserPicBean drive_back;
	private UserPicBean id_card;
	/**
	 * The four cert_more slots are fixed fields, not a list, so room for another extra picture
	 * means adding a field together with its getter, setter and toString entry.
	 */
	private UserPicBean cert_more_1;
	private UserPicBean cert_more_2;
	private UserPicBean cert_more_3;
	private UserPicBean cert_more_4;

	public UserPicBean getBank_card() {
		return bank_card;
	}

	public void setBank_card(UserPicBean bank_card) {
		this.bank_card = bank_card;
	}

	public UserPicBean getCar_front() {
		return car_front;
	}

	public void setCar_front(UserPicBean car_front) {
		this.car_front = car_front;
	}

	public UserPicBean getCar_back() {
		return car_back;
	}

	public void setCar_back(UserPicBean car_back) {
		this.car_back = car_back;
	}

	public UserPicBean getQulification() {
		return qulification;
	}

	public void setQulification(UserPicBean qulification) {
		this.qulification = qulification;
	}

	public UserPicBean getDrive_front() {
		return drive_front;
	}

	public void setDrive_front(UserPicBean drive_front) {
		this.drive_front = drive_front;
	}

	public UserPicBean getDrive_back() {
		return drive_back;
	}

	public void setDrive_back(UserPicBean drive_back) {
		this.drive_back = drive_back;
	}

	public UserPicBean getId_card() {
		return id_card;
	}

	public void setId_card(UserPicBean id_card) {
		this.id_card = id_card;
	}

	public UserPicBean getCert_more_1() {
		return cert_more_1;
	}

	public void setCert_more_1(UserPicBean cert_more_1) {
		this.cert_more_1 = cert_more_1;
	}

	public UserPicBean getCert_more_2() {
		return cert_more_2;
	}

	public void setCert_more_2(UserPicBean cert_more_2) {
		this.cert_more_2 = cert_more_2;
	}

	public UserPicBean getCert_more_3() {
		return cert_more_3;
	}

	public void setCert_more_3(UserPicBean cert_more_3) {
		this.cert_more_3 = cert_more_3;
	}

	public UserPicBean getCert_more_4() {
		return cert_more_4;
	}

	public void setCert_more_4(UserPicBean cert_more_4) {
		this.cert_more_4 = cert_more_4;
	}

	@Override
	public String toString() {
		return "UserPics [bank_card=" + bank_card + ", car_front=" + car_front + ", car_back=" + car_back
				+ ", qulification=" + qulification + ", drive_front=" + drive_front + ", drive_back=" + drive_back
				+ ", id_card=" + id_card + ", cert_more_1=" + cert_more_1 + ", cert_more_2=" + cert_more_2
				+ ", cert_more_3=" + cert_more_3 + ", cert_more_4=" + cert_more_4 + "]";
	}

}
