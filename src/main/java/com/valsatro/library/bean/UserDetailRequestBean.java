/*
 * Request bean for user details: a uid, a list of requested type strings and a
 * public_classification value, added on top of UserBaseRequestBean. toString reports uid and
 * public_classification.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

public class UserDetailRequestBean extends UserBaseRequestBean {
    private String uid;
    /**
     * Stored by reference, so later edits to the caller's list show up in the request.
     */
    private ArrayList<String> types;

    @Override
    public String toString() {
        return "UserDetailRequestBean{" +
                "uid='" + uid + '\'' +
                ", public_classification='" + public_classification + '\'' +
                '}';
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    private String public_classification;

    public String getPublic_classification() {
        return public_classification;
    }

    public void setPublic_classification(String public_classification) {
        this.public_classification = public_classification;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
