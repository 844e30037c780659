/*
 * Holds one reply with an int id, a type, a title, a time and the comment text.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A reply to a comment
 */
public class ReplyListBean implements Serializable {

    /**
     * This is an int, so an unset id reads 0, which a caller cannot tell apart from a real id of
     * 0.
     */
    private int reply_id;
    private String type;
    private String title;
    /**
     * The time is a string, so replies are not sorted or compared by time here.
     */
    private String time;
    private String comment;

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
