/*
 * Holds the data of an accepted order: identifiers, an accept value, a payment split across
 * deposit, account, coupon, wkcoin and third-party sources as whole numbers, the coupons used and
 * a plan id. All values are read and written through plain accessors with no checks or derived
 * values, and anything further comes from the BaseResult parent it extends.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

/**
 * 接受订单
 */
public class AcceptBillResult extends BaseResult {

    private String type;
    private String orderid;
    private String uid;
    /**
     * The int fields start at 0 when never set, so a missing value and a real zero look the same
     * to callers.
     */
    private int accept;
    private int deposit_pay;
    private int account_pay;
    private int coupon_pay;
    private int wkcoin_pay;
    private int third_pay;
    /**
     * Stays null until setCoupons is called, and the getter hands back the stored list itself, so
     * changes made through it show up in this object.
     */
    private List<String> coupons;
    private String plan_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public int getDeposit_pay() {
        return deposit_pay;
    }

    public void setDeposit_pay(int deposit_pay) {
        this.deposit_pay = deposit_pay;
    }

    public int getAccount_pay() {
        return account_pay;
    }

    public void setAccount_pay(int account_pay) {
        this.account_pay = account_pay;
    }

    public int getCoupon_pay() {
        return coupon_pay;
    }

    public void setCoupon_pay(int coupon_pay) {
        this.coupon_pay = coupon_pay;
    }

    public int getWkcoin_pay() {
        return wkcoin_pay;
    }

    public void setWkcoin_pay(int wkcoin_pay) {
        this.wkcoin_pay = wkcoin_pay;
    }

    public int getThird_pay() {
        return third_pay;
    }

    public void setThird_pay(int third_pay) {
        this.third_pay = third_pay;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    @Override
    public String toString() {
        // Covers orderid through plan_id in field order; type is not included, and null fields
        // print as "null".
        return "AcceptBillEntity{" +
                "orderid='" + orderid + '\'' +
                ", uid='" + uid + '\'' +
                ", accept=" + accept +
                ", deposit_pay=" + deposit_pay +
                ", account_pay=" + account_pay +
                ", coupon_pay=" + coupon_pay +
                ", wkcoin_pay=" + wkcoin_pay +
                ", third_pay=" + third_pay +
                ", coupons=" + coupons +
                ", plan_id='" + plan_id + '\'' +
                '}';
    }
}
