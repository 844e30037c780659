package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * The state of the driving licence check
 */
public class DriverCardInfoBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
