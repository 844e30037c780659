/*
 * Describes an insurance offer by id, name, numeric type, price, comment, a checked flag and a
 * list of option items, on top of BaseUrlBean.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * An insurance offer
 */
public class InsuranceServiceDatasBean extends BaseUrlBean {

    private String id;
    private String name;
    /**
     * type is a primitive int and reads 0 until set; its possible values are not listed here.
     */
    private int type;
    private String price;
    private String comment;
    /**
     * The flag is read through getIdChecked and written through setIdChecked, and it starts false.
     */
    private boolean idChecked;
    /**
     * options is returned as stored and is null until setOptions is called, so a caller that
     * changes the list changes this bean's list.
     */
    private ArrayList<InsuranceBean> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getIdChecked() {
        return idChecked;
    }

    public void setIdChecked(boolean idChecked) {
        this.idChecked = idChecked;
    }

    public ArrayList<InsuranceBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<InsuranceBean> options) {
        this.options = options;
    }
}
