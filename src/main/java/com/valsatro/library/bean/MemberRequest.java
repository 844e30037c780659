/*
 * Request naming one member of a user by uid and int member id; member_id reads 0 until set.
 */
package com.valsatro.library.bean;

/**
 * Names a member of the user
 */
public class MemberRequest extends BaseRequestBean {

    private String uid;
    private int member_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }
}
