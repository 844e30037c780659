package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * The state of the driving licence check
 */
public class DriverCardInfoBean implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
