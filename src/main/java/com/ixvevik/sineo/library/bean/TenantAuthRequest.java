/*
 * Carries a tenant's identity check request: the user id, three card fields, a list of extra
 * entries, and the typed name, id number, licence number, issue date and class. It extends
 * BaseRequestBean rather than BaseBean, and every member here only stores or returns a value.
 * toString prints all fields, so each one appears wherever the result is logged.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;
import java.util.ArrayList;

public class TenantAuthRequest extends BaseRequestBean {
    private String uid;
    /**
     * id_card, driver_card and driver_card_back are plain Strings; this class does not check their
     * content or format.
     */
    private String id_card;
    private String driver_card;
    private String driver_card_back;
    /**
     * more keeps the list reference it is given, not a copy, and stays null until setMore runs, so
     * callers that add entries must set a list first.
     */
    private ArrayList<String> more;
    private String name;
    private String id_no;
    private String driver_card_no;
    /**
     * The issue date is a String, so this class does no date parsing or format check.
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


    /**
     * The output starts with TenantAuthEntity rather than the class name, which matters when
     * searching logs.
     */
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
