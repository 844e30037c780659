/*
 * Pairs a brand name with its selection state. isCheck starts false and changes only through
 * setCheck or a reply key named isCheck.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A car brand filter item
 */
public class BrandsBean implements Serializable {

    private String brand_name;
    private boolean isCheck;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
