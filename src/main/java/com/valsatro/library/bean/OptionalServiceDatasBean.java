/*
 * Describes one optional service: an id, name, comment, price text, a free flag, and a used count
 * set against a maximum.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An optional service
 */
public class OptionalServiceDatasBean implements Serializable {

    private String party_optional_id;
    private String name;
    private String comment;
    /**
     * price is text, so any sum over services must parse it; nothing here does.
     */
    private String price;
    /**
     * isfree is an int, not a boolean, and the meaning of each value is not fixed here.
     */
    private int isfree;
    /**
     * use_num and max_num are separate ints, and nothing keeps use_num at or below max_num, so a
     * count of 3 with a maximum of 2 is stored as given.
     */
    private int use_num;
    private int max_num;

    public String getParty_optional_id() {
        return party_optional_id;
    }

    public void setParty_optional_id(String party_optional_id) {
        this.party_optional_id = party_optional_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public int getUse_num() {
        return use_num;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }
}
