/*
 * Describes one linked outside account by type, nickname, openid and unionid, all strings.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A bound third-party account
 */
public class Thirdparty implements Serializable {

    private String type;
    private String nickname;
    /**
     * openid and unionid are kept exactly as received. Nothing here checks that either is present,
     * so a record may carry one, both or neither.
     */
    private String openid;
    private String unionid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
