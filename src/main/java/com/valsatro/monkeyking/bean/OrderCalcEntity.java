/*
 * Holds the request values for an order calculation: the order and user ids, an id type, the
 * amount drawn from each payment source, the chosen coupons and an int auto_calc. Values are
 * stored as given and printed by toString, and nothing here checks or sums them.
 */
package com.valsatro.monkeyking.bean;

import java.util.List;

/**
 * 订单计算 参数实体
 */

public class OrderCalcEntity extends BaseResult{

    @Override
    public String toString() {
        // Single quotes wrap the string fields but not coupons or auto_calc, so an unset string
        // prints as 'null'.
        return "OrderCalcEntity{" +
                "orderid='" + orderid + '\'' +
                ", uid='" + uid + '\'' +
                ", id_type='" + id_type + '\'' +
                ", deposit_pay='" + deposit_pay + '\'' +
                ", account_pay='" + account_pay + '\'' +
                ", wkcoin_pay='" + wkcoin_pay + '\'' +
                ", coupon_pay='" + coupon_pay + '\'' +
                ", third_pay='" + third_pay + '\'' +
                ", coupons=" + coupons +
                ", auto_calc=" + auto_calc +
                '}';
    }

    /**
     * All identifiers and amounts are kept as strings, so numeric work on the pay fields needs
     * parsing first, and an unset field is null rather than zero.
     */
    private String orderid;
    private String uid;
    private String id_type;
    private String deposit_pay;//押金
    private String account_pay;//帐户余额
    private String wkcoin_pay;//悟空币
    private String coupon_pay;//优惠券
    private String third_pay;//超过的支付费用
    /**
     * coupons stays null until setCoupons is called, and the list passed in is stored by
     * reference, so later changes to it show through getCoupons.
     */
    private List<String> coupons;
    /**
     * Being an int, this reads 0 until it is set, and this class defines no names for its values.
     */
    private int auto_calc;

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

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getDeposit_pay() {
        return deposit_pay;
    }

    public void setDeposit_pay(String deposit_pay) {
        this.deposit_pay = deposit_pay;
    }

    public String getAccount_pay() {
        return account_pay;
    }

    public void setAccount_pay(String account_pay) {
        this.account_pay = account_pay;
    }

    public String getWkcoin_pay() {
        return wkcoin_pay;
    }

    public void setWkcoin_pay(String wkcoin_pay) {
        this.wkcoin_pay = wkcoin_pay;
    }

    public String getCoupon_pay() {
        return coupon_pay;
    }

    public void setCoupon_pay(String coupon_pay) {
        this.coupon_pay = coupon_pay;
    }

    public String getThird_pay() {
        return third_pay;
    }

    public void setThird_pay(String third_pay) {
        this.third_pay = third_pay;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public int getAuto_calc() {
        return auto_calc;
    }

    public void setAuto_calc(int auto_calc) {
        this.auto_calc = auto_calc;
    }
}
