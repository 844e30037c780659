/*
 * Carries profile changes for one user, keyed by uid: nickname, gender, birthday, picture link and
 * email.
 */
package com.valsatro.library.bean;

/**
 * Changes the user's profile
 */
public class UserUpdataRequest extends BaseRequestBean {

    /**
     * Every field is an independent string with no checks, and fields left unset stay null.
     * Nothing here marks which fields were actually changed. The birthday and email formats are
     * not validated either.
     */
    private String uid;
    private String nickname;
    private String gender;
    private String birthday;
    private String headimg_url;
    private String email;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
