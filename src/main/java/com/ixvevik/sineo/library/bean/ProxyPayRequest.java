/*
 * Gathers one bill settlement: the order and user ids, an accept flag, a plan and a type, the
 * amount taken from each payment source, and the ids of the coupons used. It has setters only and
 * no getters, so other code cannot read the values back through methods. Nothing checks that the
 * amounts add up to any total.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

/**
 * The renter's settlement sent by activity/SettlementForRenterActivity ("代客支付": the bill is accepted and
 * paid from the renter's deposit, account, coins, coupons and third party, plus another payer's account and
 * coins). ix.net.HttpRequest posts it to order/bill/accept.
 */
public class ProxyPayRequest {

    private String orderid;
    private String uid;
    private int accept;
    private String plan_id;
    private String type;
    /**
     * The amounts are plain ints with no unit stated here; each starts at 0, so a source that is
     * never set reads as 0.
     */
    private int account_pay;
    private int wkcoin_pay;
    private int third_pay;
    private int deposit_pay;
    private int coupon_pay;
    /**
     * Stored by reference as given; coupon_pay is set separately, and the two are never checked
     * against each other.
     */
    private List<String> coupons;
    private int other_account_pay;
    private int other_wkcoin_pay;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAccount_pay(int account_pay) {
        this.account_pay = account_pay;
    }

    public void setWkcoin_pay(int wkcoin_pay) {
        this.wkcoin_pay = wkcoin_pay;
    }

    public void setThird_pay(int third_pay) {
        this.third_pay = third_pay;
    }

    public void setDeposit_pay(int deposit_pay) {
        this.deposit_pay = deposit_pay;
    }

    public void setCoupon_pay(int coupon_pay) {
        this.coupon_pay = coupon_pay;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setOther_account_pay(int other_account_pay) {
        this.other_account_pay = other_account_pay;
    }

    public void setOther_wkcoin_pay(int other_wkcoin_pay) {
        this.other_wkcoin_pay = other_wkcoin_pay;
    }
}
