package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Maimai authorization
 */
public class MaiMaiBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
