/*
 * One car category for the filter: name, hot and price as text, has_car as an int that reads 0
 * when missing, and the selection state isCheck.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A car category filter item
 */
public class CategoriesBean implements Serializable {

    private String name;
    private String hot;
    /**
     * Stored as text, so it is shown as received and any arithmetic on it needs parsing first.
     */
    private String price;
    private int has_car;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getHas_car() {
        return has_car;
    }

    public void setHas_car(int has_car) {
        this.has_car = has_car;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
