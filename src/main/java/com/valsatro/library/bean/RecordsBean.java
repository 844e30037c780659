package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An account record
 */
public class RecordsBean implements Serializable {

    private String time;
    private String amount;
    private String type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
