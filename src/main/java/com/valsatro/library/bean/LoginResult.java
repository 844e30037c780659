/*
 * Carries what a login returns: a token, the user's identity, status and role fields, nested
 * account, auth, contact and city objects, and lists of extra types and classifications. Most ints
 * start at 0, but user_auth_status, car_auth_status and role start at -1, and name and rolename
 * start as empty strings. So on a fresh instance these report -1 and empty text rather than 0 or
 * null. Nothing is validated or derived; each setter stores its argument as given.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

public class LoginResult extends BaseResult {

    /**
     * Null until setToken runs.
     */
    private String token;

    /**
     * Starts as an empty string, so getName returns "" rather than null on a fresh instance;
     * setName(null) still makes it null.
     */
    private String name = "";                      //登录用户#真实姓名

    private String gender;                //登录用户#性别

    private String id_card;               //登录用户#身份证号码

    private String driver_card;           //登录用户#驾驶证证件号码

    /**
     * Separate from id below and from the String uid. The three are set independently, and nothing
     * here keeps them in step.
     */
    private int user_id;                  //登录用户#用户ID

    /**
     * Both auth statuses start at -1, so a value of 0 in either can only come from a setter.
     */
    private int user_auth_status = -1;          //登录用户#认证状态

    private int car_auth_status = -1;           //登录用户#认证状态

    /**
     * -1 by default. rolename is held separately and is not derived from this id.
     */
    private int role = -1;                      //角色ID

    private String uid;

    private String rolename = "";               //角色名称

    private AccountResult account;

    private AuthBean auth;

    /**
     * Null until setMore runs; getMore returns the stored list itself, so changes to it show up
     * here.
     */
    private ArrayList<String> more;  //更多类型

    private ArrayList<ClassificationBean> classifications;

    private ContactBean contact;
    private String email;           //邮箱
    private int activate;
    private ConservationCityBean city;
    private int manager_alert;


    public int getManager_alert() {
        return manager_alert;
    }

    public void setManager_alert(int manager_alert) {
        this.manager_alert = manager_alert;
    }

    /**
     * Stored as text rather than a number, so any formatting stays exactly as the caller gave it.
     */
    private String rate;//好评率


    /**
     * Distinct from user_id and uid; defaults to 0.
     */
    private int id;
    /**
     * False on a fresh instance; read through isIsnew and changed only by setIsnew.
     */
    private boolean isnew = false;

    /**
     * A string field separate from id_card. Each has its own setter, and neither fills the other.
     */
    private String id_no;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public String getId_no() {
        return id_no;
    }


    public void setId_no(String id_no) {
        this.id_no = id_no;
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


    public int getUser_auth_status() {
        return user_auth_status;
    }


    public void setUser_auth_status(int user_auth_status) {
        this.user_auth_status = user_auth_status;
    }


    public int getCar_auth_status() {
        return car_auth_status;
    }


    public void setCar_auth_status(int car_auth_status) {
        this.car_auth_status = car_auth_status;
    }


    public String getId_card() {
        return id_card;
    }


    public void setId_card(String id_card) {
        this.id_card = id_card;
    }


    public String getDriver_card() {
        return driver_card;
    }


    public void setDriver_card(String driver_card) {
        this.driver_card = driver_card;
    }


    public int getRole() {
        return role;
    }


    public void setRole(int role) {
        this.role = role;
    }


    public String getUid() {
        return uid;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getRolename() {
        return rolename;
    }


    public void setRolename(String rolename) {
        this.rolename = rolename;
    }


    public AccountResult getAccount() {
        return account;
    }


    public void setAccount(AccountResult account) {
        this.account = account;
    }

    public ArrayList<String> getMore() {
        return more;
    }


    public void setMore(ArrayList<String> more) {
        this.more = more;
    }


    public ArrayList<ClassificationBean> getClassifications() {
        return classifications;
    }


    public void setClassifications(ArrayList<ClassificationBean> classifications) {
        this.classifications = classifications;
    }


    public ContactBean getContact() {
        return contact;
    }


    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getActivate() {
        return activate;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }


    public ConservationCityBean getCity() {
        return city;
    }

    public void setCity(ConservationCityBean city) {
        this.city = city;
    }


    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }


    public AuthBean getAuth() {
        return auth;
    }

    public void setAuth(AuthBean auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        // Lists every field except manager_alert, in declaration order, with string fields wrapped
        // in single quotes.
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", id_card='" + id_card + '\'' +
                ", driver_card='" + driver_card + '\'' +
                ", user_id=" + user_id +
                ", user_auth_status=" + user_auth_status +
                ", car_auth_status=" + car_auth_status +
                ", role=" + role +
                ", uid='" + uid + '\'' +
                ", rolename='" + rolename + '\'' +
                ", account=" + account +
                ", auth=" + auth +
                ", more=" + more +
                ", classifications=" + classifications +
                ", contact=" + contact +
                ", email='" + email + '\'' +
                ", activate=" + activate +
                ", city=" + city +
                ", rate='" + rate + '\'' +
                ", id=" + id +
                ", id_no='" + id_no + '\'' +
                ", isnew=" + isnew +
                '}';
    }
}
