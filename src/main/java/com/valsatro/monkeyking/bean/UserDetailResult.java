/*
 * Response with a user's profile: identity strings, a contact, card and photo fields, a role, two
 * int statuses and several nested objects. Auth and UserCity are declared here; Contact, UserPics,
 * ZhiMa and MaiMai are other types in the package. The whole class is plain holders: each getter
 * returns the field as stored and each setter replaces it, with no checks or conversion.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class UserDetailResult extends BaseResult {

	private String uid;
	private String name;
	private String nickname;
	private String gender;
	private String birthday;
	private String email;
	private Contact contact;
	/**
	 * id_card and id_no are separate strings; nothing here links one to the other.
	 */
	private String id_card;
	private String id_no;
	/**
	 * driver_card and driver_card_back are two independent strings, so either can be set without
	 * the other.
	 */
	private String driver_card;
	private String driver_card_back;
	private String photo_url;
	private String role;
	private String rolename;
	/**
	 * activate and user_auth_status are ints, so they read 0 when never set, and that 0 cannot be
	 * told apart from an explicit zero.
	 */
	private int activate;
	private int user_auth_status;
	/**
	 * Kept as a string, not a number, so any count taken from it needs parsing first.
	 */
	private String unread_messages;
	private String classifications;
	private UserCity city;
	/**
	 * pics and certs share the UserPics type but are held separately; setting one leaves the other
	 * unchanged.
	 */
	private UserPics pics;
	private Auth auth;
	private UserPics certs;
	/**
	 * zhima and maimai hold ZhiMa and MaiMai objects as given; nothing here checks them.
	 */
	private ZhiMa zhima;
	private MaiMai maimai;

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getDriver_card() {
		return driver_card;
	}

	public void setDriver_card(String driver_card) {
		this.driver_card = driver_card;
	}

	public String getDriver_card_back() {
		return driver_card_back;
	}

	public void setDriver_card_back(String driver_card_back) {
		this.driver_card_back = driver_card_back;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public int getActivate() {
		return activate;
	}

	public void setActivate(int activate) {
		this.activate = activate;
	}

	public int getUser_auth_status() {
		return user_auth_status;
	}

	public void setUser_auth_status(int user_auth_status) {
		this.user_auth_status = user_auth_status;
	}

	public String getUnread_messages() {
		return unread_messages;
	}

	public void setUnread_messages(String unread_messages) {
		this.unread_messages = unread_messages;
	}

	public String getClassifications() {
		return classifications;
	}

	public void setClassifications(String classifications) {
		this.classifications = classifications;
	}

	public UserCity getCity() {
		return city;
	}

	public void setCity(UserCity city) {
		this.city = city;
	}

	public UserPics getPics() {
		return pics;
	}

	public void setPics(UserPics pics) {
		this.pics = pics;
	}

	public Auth getAuth() {
		return auth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	public UserPics getCerts() {
		return certs;
	}

	public void setCerts(UserPics certs) {
		this.certs = certs;
	}

	public ZhiMa getZhima() {
		return zhima;
	}

	public void setZhima(ZhiMa zhima) {
		this.zhima = zhima;
	}

	public MaiMai getMaimai() {
		return maimai;
	}

	public void setMaimai(MaiMai maimai) {
		this.maimai = maimai;
	}

	/**
	 * Nested auth state: an int status_code, which reads 0 when never set, and a comments string.
	 */
	public static class Auth implements Serializable {

		private int status_code;
		private String comments;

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
	}

	/** The user's city as the detail names it. */
	public static class UserCity implements Serializable {

		/**
		 * There is no setter, so code in this file never assigns name, and it reads null unless it
		 * is filled some other way.
		 */
		private String name;

		public String getName() {
			return name;
		}
	}
}
