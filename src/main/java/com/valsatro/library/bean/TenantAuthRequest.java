/*
 * Carries the fields of a tenant authentication request as plain mutable state: strings for an id
 * card, the front and back of a driver card, an open list of extra entries, and text details such
 * as name, id number, driver card number, issue date and class. Every field starts null and is
 * read and written only through its paired getter and setter, with no checks, so callers must fill
 * whatever the receiving side expects before sending. toString prints every field, showing unset
 * ones as null.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

public class TenantAuthRequest extends BaseRequestBean{
    private String uid;
    private String id_card;
    private String driver_card;
    private String driver_card_back;
    /**
     * Held by reference: setMore stores and getMore returns the same list object, so changes a
     * caller makes to that list after setting it show up in this request.
     */
    private ArrayList<String> more;
    private String name;
    private String id_no;
    private String driver_card_no;
    /**
     * Kept as a plain string, so no date format is enforced here; whatever text is set is passed
     * on unchanged.
     */
    private String driver_card_issue_date;
    private String driver_card_class;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getDriver_card_back() {
        return driver_card_back;
    }

    public void setDriver_card_back(String driver_card_back) {
        this.driver_card_back = driver_card_back;
    }

    public ArrayList<String> getMore() {
        return more;
    }

    public void setMore(ArrayList<String> more) {
        this.more = more;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getDriver_card_no() {
        return driver_card_no;
    }

    public void setDriver_card_no(String driver_card_no) {
        this.driver_card_no = driver_card_no;
    }

    public String getDriver_card_issue_date() {
        return driver_card_issue_date;
    }

    public void setDriver_card_issue_date(String driver_card_issue_date) {
        this.driver_card_issue_date = driver_card_issue_date;
    }

    public String getDriver_card_class() {
        return driver_card_class;
    }

    public void setDriver_card_class(String driver_card_class) {
        this.driver_card_class = driver_card_class;
    }

    @Override
    public String toString() {
        return "TenantAuthEntity{" +
                "uid='" + uid + '\'' +
                ", id_card='" + id_card + '\'' +
                ", driver_card='" + driver_card + '\'' +
                ", driver_card_back='" + driver_card_back + '\'' +
                ", more=" + more +
                ", name='" + name + '\'' +
                ", id_no='" + id_no + '\'' +
                ", driver_card_no='" + driver_card_no + '\'' +
                ", driver_card_issue_date='" + driver_card_issue_date + '\'' +
                ", driver_card_class='" + driver_card_class + '\'' +
                '}';
    }
}
