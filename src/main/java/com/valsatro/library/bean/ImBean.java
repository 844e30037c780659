/*
 * Describes a chat account by user name, nickname, head image URL and a last-time value.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * The chat account of a store
 */
public class ImBean implements Serializable {

    private String username;
    private String nickname;
    /**
     * The head image URL is kept as a string and is not validated.
     */
    private String headimg_url;
    /**
     * lastTime is a primitive long, so it reads 0 until set; its unit is not fixed by this class.
     */
    private long lastTime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
