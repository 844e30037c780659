/*
 * Carries a top-up: user id, amount, pay method and type.
 */
package com.valsatro.library.bean;

/**
 * Tops up the balance
 */
public class RechargeRequest extends BaseRequestBean {

    private String uid;
    /**
     * amount and pay_method are ints, so amounts are whole numbers and an unset value reads 0.
     * Nothing here rejects zero or negative amounts.
     */
    private int amount;
    private int pay_method;
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
