/*
 * Describes one record by its time, amount and type.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An account record
 */
public class RecordsBean implements Serializable {

    private String time;
    /**
     * This is a float, so amounts with fractions fit but can carry rounding error. type is an int
     * code whose values are not defined here.
     */
    private float amount;
    private int type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
