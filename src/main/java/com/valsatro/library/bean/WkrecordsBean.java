/*
 * One coin record: an integer amount, an integer type and its time as text. Because amount and
 * type are ints, they read 0 when unset; time reads null.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A coin record
 */
public class WkrecordsBean implements Serializable {

    private int amount;
    private int type;
    private String time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
