/*
 * Carries the state of a payment as a single status string, null until set.
 */
package com.valsatro.library.bean;

/**
 * The state of a payment
 */
public class PayQueryResult extends BaseResult {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
