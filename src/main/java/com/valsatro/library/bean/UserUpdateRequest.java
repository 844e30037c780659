/*
 * Pairs a uid with a ContactBean. setContact stores the given object itself, so later changes to
 * that object show in this request.
 */
package com.valsatro.library.bean;

/**
 * Changes the user's emergency contact
 */
public class UserUpdateRequest extends BaseRequestBean {

    private String uid;
    private ContactBean contact;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }
}
