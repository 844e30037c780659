/*
 * Describes a driver linked to the user: a numeric member id, name, ID card number, phone,
 * authorization status and a selection flag.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A driver the user may send to pick up the car
 */
public class MemberBean implements Serializable {

    /**
     * member_id is a primitive int, so an unset bean reports 0 rather than null; MemberRequest
     * carries the same id as an int.
     */
    private int member_id;
    private String name;
    private String id_card_no;
    private String member_phone;
    /**
     * auth_status is a string whose values are not fixed in this class.
     */
    private String auth_status;
    /**
     * isCheck starts false and only setCheck changes it.
     */
    private boolean isCheck;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
