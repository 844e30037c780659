package com.ixvevik.sineo.library.model;

/**
 * The renter's settlement paid by a third party, sent by activity/PaymentsPlatformActivity; ix.net.HttpRequest posts
 * it to order/pay and reads the reply as bean.OrderPayResult.
 */
public class SettlementPayEntity {

    private String uid;
    private int pay_method;
    private int amount;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
