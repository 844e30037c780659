package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A coin record
 */
public class WkrecordsBean implements Serializable {

    private String amount;
    private String type;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
