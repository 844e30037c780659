/*
 * Request body for working out an order's bill. It names the order and user, then gives the amount
 * to take from each source: deposit, account balance, coins, discounts and third-party payment. It
 * also carries the coupon numbers used and an auto-calculate flag. Amounts are held as Strings, so
 * no rounding or arithmetic happens here, and the text stays exactly as the caller formatted it.
 * The class does not check that the parts add up.
 */
package com.valsatro.library.bean;

import java.util.List;

public class OrderBillCalcRequest extends BaseRequestBean {


    /**
     * 订单ID
     */
    private String orderid;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 保证金抵扣方式
     */
    private String id_type;

    /**
     * 使用的保证金
     */
    private String deposit_pay;

    /**
     * 使用的账户余额
     */
    private String account_pay;

    /**
     * 使用的云币
     */
    private String wkcoin_pay;

    /**
     * 使用的优惠金额
     */
    private String coupon_pay;

    /**
     * 通过第三方支付的金额
     */
    private String third_pay;

    /**
     * 使用的优惠券号码列表
     */
    private List<String> coupons;

    /**
     * 是否自动计算优惠券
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

    /**
     * Free text; the class neither lists nor checks allowed values.
     */
    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    /**
     * Each *_pay value is a String such as "12.50". Parse it wherever numbers are needed, because
     * an empty or malformed string is stored as is.
     */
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

    /**
     * Stores the caller's list reference, so later changes to that list show through getCoupons
     * and toString.
     */
    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public int getAuto_calc() {
        return auto_calc;
    }

    /**
     * Reads 0 on a fresh instance; any int is stored unchecked.
     */
    public void setAuto_calc(int auto_calc) {
        this.auto_calc = auto_calc;
    }

    @Override
    public String toString() {
        // The output is labelled OrderCalcEntity rather than with the class name, so look for that
        // label in logs.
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


}
