/*
 * Gathers everything about the signed-in user that one reply carries. That covers uid and token,
 * profile text, a role code and name, and nested account, contact, auth and picture objects. It
 * also holds linked outside accounts, unread messages and driver card info. Every field has a
 * plain getter and setter with no logic. Nested objects and lists are therefore shared by
 * reference with whoever sets or reads them.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * The signed-in user: profile, account, verification and unread messages
 */
public class UserDetailResult extends BaseResult {

    private String uid;
    /**
     * The token travels with the profile in this object, so keeping or logging the whole result
     * also keeps the token.
     */
    private String token;
    private String name;
    private String nickname;
    private String gender;
    /**
     * The birthday is held as a string, so no date format is checked or parsed here.
     */
    private String birthday;
    private String headimg_url;
    private String email;
    /**
     * id_no is a plain string with no checks or masking here.
     */
    private String id_no;
    /**
     * role is an int code that reads 0 when absent. rolename carries its name separately, so the
     * two can disagree if they are set apart.
     */
    private int role;
    private String rolename;
    private String create_time;
    /**
     * The nested account, contact, auth and pics objects are each null when absent. Check them
     * before reading their fields.
     */
    private AccountBean account;
    private ContactBean contact;
    private AuthBean auth;
    private UserPics pics;
    /**
     * Both lists are null, not empty, when absent. The getters return the stored lists, so changes
     * made through them alter this result.
     */
    private ArrayList<Thirdparty> thirdparty;
    private ArrayList<UserMessageBean> unread_messages;
    /**
     * This is also null when absent.
     */
    private DriverCardInfoBean driver_card_info;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getHeadimg_url() {
        return headimg_url;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public AuthBean getAuth() {
        return auth;
    }

    public void setAuth(AuthBean auth) {
        this.auth = auth;
    }

    public UserPics getPics() {
        return pics;
    }

    public void setPics(UserPics pics) {
        this.pics = pics;
    }

    public ArrayList<Thirdparty> getThirdparty() {
        return thirdparty;
    }

    public void setThirdparty(ArrayList<Thirdparty> thirdparty) {
        this.thirdparty = thirdparty;
    }

    public ArrayList<UserMessageBean> getUnread_messages() {
        return unread_messages;
    }

    public void setUnread_messages(ArrayList<UserMessageBean> unread_messages) {
        this.unread_messages = unread_messages;
    }

    public DriverCardInfoBean getDriver_card_info() {
        return driver_card_info;
    }

    public void setDriver_card_info(DriverCardInfoBean driver_card_info) {
        this.driver_card_info = driver_card_info;
    }
}
