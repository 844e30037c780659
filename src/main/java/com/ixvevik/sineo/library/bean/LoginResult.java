/*
 * Holds the data returned at login as a BaseResult: a token, identity and card fields, auth and
 * role status, and account, auth, contact and city objects. It also carries lists of extra strings
 * and classifications, plus shareholder fields. Each field has a plain getter and setter, and no
 * method derives one field from another. Several fields start from set defaults rather than Java's
 * zero values, so some unset values can be told apart from real ones.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.ContactBean;
import com.valsatro.library.bean.ClassificationBean;
import com.valsatro.library.bean.ConservationCityBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

public class LoginResult extends BaseResult {


    private String token;
    /**
     * Starts as an empty string, so getName returns "" rather than null until setName runs;
     * setName(null) still stores null.
     */
    private String name = "";
    private String gender;
    private String id_card;
    private String driver_card;
    /**
     * An int that is 0 until set. It is separate from uid, a String, and from id, the shareholder
     * id; each has its own accessor pair.
     */
    private int user_id;
    /**
     * Starts at -1 rather than 0, as car_auth_status and role do, so a value never set stays at -1
     * and is distinguishable from a status of 0.
     */
    private int user_auth_status = -1;
    private int car_auth_status = -1;
    private int role = -1;/* 角色 */
    private String uid;
    /**
     * Starts as an empty string like name, so rolename is never null unless null is set
     * explicitly.
     */
    private String rolename = "";/* 角色名称 */
    /**
     * Held as an AccountResult object, null until setAccount runs.
     */
    private AccountResult account;/* 账户信息 */
    private AuthBean auth;
    /**
     * Null until setMore runs; the getter hands back this same list, so a caller's changes show up
     * here.
     */
    private ArrayList<String> more;
    private ArrayList<ClassificationBean> classifications;
    private ContactBean contact;
    private String email;
    /**
     * Defaults to 0, which by that comment reads as not activated until a value is set.
     */
    private int activate;/*激活状态（0未激活，1已激活）*/
    private ConservationCityBean city;
    private String rate;/* "费率说明url" */
    private int id;/* "股东id" */
    private String id_no;/* "身份证号" */
    /**
     * Defaults to 0, the hide setting named in its comment, until a value is set.
     */
    private int manager_alert;/*"是否显示股东取消成为股东按钮，0 不显示，1显示*/

    public int getManager_alert() {
        return manager_alert;
    }

    public void setManager_alert(int manager_alert) {
        this.manager_alert = manager_alert;
    }

    /**
     * Declared after the first accessors but still a plain field that starts false. Its getter is
     * named isIsnew, which JavaBeans introspection treats as the boolean property isnew.
     */
    private boolean isnew = false;/*是否新用户*/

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
        // Concatenates each field, with String fields wrapped in quotes, so an unset one prints as
        // 'null'.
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
