/*
 * Holds the result of an order calculation. For each payment source it keeps an amount to pay and
 * an available amount, along with the coupon amount, totals, the coupon lists, the chosen plan id,
 * a second set of account and wkcoin figures under the other_ prefix, and the payment methods
 * available. Every value is stored as set and returned unchanged, and the class derives none of
 * them from the others.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.library.bean.PayMethodAvaiBean;

import java.util.ArrayList;
import java.util.List;

public class OrderCalcResult extends BaseResult {

    @Override
    public String toString() {
        // All nineteen fields are named by hand, so a field added later is left out of this text
        // until it is listed here.
        return "OrderCalcResult{" +
                "deposit_pay='" + deposit_pay + '\'' +
                ", deposit_avai_pay='" + deposit_avai_pay + '\'' +
                ", account_pay='" + account_pay + '\'' +
                ", account_avai_pay='" + account_avai_pay + '\'' +
                ", wkcoin_pay='" + wkcoin_pay + '\'' +
                ", wkcoin_avai_pay='" + wkcoin_avai_pay + '\'' +
                ", coupon_pay='" + coupon_pay + '\'' +
                ", third_pay='" + third_pay + '\'' +
                ", third_avai_pay='" + third_avai_pay + '\'' +
                ", more_pay='" + more_pay + '\'' +
                ", coupons=" + coupons +
                ", avai_coupons=" + avai_coupons +
                ", checked=" + checked +
                ", plan_id='" + plan_id + '\'' +
                ", other_account_pay='" + other_account_pay + '\'' +
                ", other_wkcoin_pay='" + other_wkcoin_pay + '\'' +
                ", other_account_avai_pay='" + other_account_avai_pay + '\'' +
                ", other_wkcoin_avai_pay='" + other_wkcoin_avai_pay + '\'' +
                ", pay_method_avai=" + pay_method_avai +
                '}';
    }

    /**
     * Amounts are strings as received, so comparing a pay value with its avai_pay partner, for
     * example deposit_pay "50" against deposit_avai_pay "200", needs both parsed to numbers first,
     * because string comparison would put "50" after "200".
     */
    private String deposit_pay;//押金  本次应该扣取的 押金
    private String deposit_avai_pay;//押金 当前可用押金
    private String account_pay;//帐户余额
    private String account_avai_pay;//帐户余额 当前可用
    private String wkcoin_pay;//悟空币
    private String wkcoin_avai_pay;//悟空币 当前可用
    private String coupon_pay;//优惠券
    private String third_pay;//支付费用 费用总计
    private String third_avai_pay;//支付费用 费用总计
    /**
     * more_pay sits beside third_pay and third_avai_pay, and this class keeps all three
     * independent; none of them is computed from the pay fields.
     */
    private String more_pay;//费用总计
    private List<String> coupons;
    /**
     * The three lists have different element types: coupons and checked hold strings, while
     * avai_coupons holds CouponBean objects, so matching them means comparing a string with some
     * field of each CouponBean.
     */
    private List<CouponBean> avai_coupons;
    private List<String> checked;
    private String plan_id;//选中的活动

    /**
     * The other_ fields mirror account_pay, wkcoin_pay and their avai partners as a separate group
     * of strings, and setting one group leaves the other unchanged.
     */
    private String other_account_pay;//帐户余额
    private String other_wkcoin_pay;//悟空币
    private String other_account_avai_pay;//帐户余额 当前可用
    private String other_wkcoin_avai_pay;//悟空币 当前可用


    /**
     * This is declared as ArrayList rather than List, so setPay_method_avai accepts only an
     * ArrayList; it stays null until set.
     */
    private ArrayList<PayMethodAvaiBean> pay_method_avai;

    public ArrayList<PayMethodAvaiBean> getPay_method_avai() {
        return pay_method_avai;
    }

    public void setPay_method_avai(ArrayList<PayMethodAvaiBean> pay_method_avai) {
        this.pay_method_avai = pay_method_avai;
    }

    public String getOther_account_pay() {
        return other_account_pay;
    }

    public void setOther_account_pay(String other_account_pay) {
        this.other_account_pay = other_account_pay;
    }

    public String getOther_wkcoin_pay() {
        return other_wkcoin_pay;
    }

    public void setOther_wkcoin_pay(String other_wkcoin_pay) {
        this.other_wkcoin_pay = other_wkcoin_pay;
    }

    public String getOther_account_avai_pay() {
        return other_account_avai_pay;
    }

    public void setOther_account_avai_pay(String other_account_avai_pay) {
        this.other_account_avai_pay = other_account_avai_pay;
    }

    public String getOther_wkcoin_avai_pay() {
        return other_wkcoin_avai_pay;
    }

    public void setOther_wkcoin_avai_pay(String other_wkcoin_avai_pay) {
        this.other_wkcoin_avai_pay = other_wkcoin_avai_pay;
    }

    public String getDeposit_pay() {
        return deposit_pay;
    }

    public void setDeposit_pay(String deposit_pay) {
        this.deposit_pay = deposit_pay;
    }

    public String getDeposit_avai_pay() {
        return deposit_avai_pay;
    }

    public void setDeposit_avai_pay(String deposit_avai_pay) {
        this.deposit_avai_pay = deposit_avai_pay;
    }

    public String getAccount_pay() {
        return account_pay;
    }

    public void setAccount_pay(String account_pay) {
        this.account_pay = account_pay;
    }

    public String getAccount_avai_pay() {
        return account_avai_pay;
    }

    public void setAccount_avai_pay(String account_avai_pay) {
        this.account_avai_pay = account_avai_pay;
    }

    public String getWkcoin_pay() {
        return wkcoin_pay;
    }

    public void setWkcoin_pay(String wkcoin_pay) {
        this.wkcoin_pay = wkcoin_pay;
    }

    public String getWkcoin_avai_pay() {
        return wkcoin_avai_pay;
    }

    public void setWkcoin_avai_pay(String wkcoin_avai_pay) {
        this.wkcoin_avai_pay = wkcoin_avai_pay;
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

    public String getThird_avai_pay() {
        return third_avai_pay;
    }

    public void setThird_avai_pay(String third_avai_pay) {
        this.third_avai_pay = third_avai_pay;
    }

    public String getMore_pay() {
        return more_pay;
    }

    public void setMore_pay(String more_pay) {
        this.more_pay = more_pay;
    }

    /**
     * Each list getter returns the stored list itself, so edits made through it change this
     * object's state.
     */
    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public List<CouponBean> getAvai_coupons() {
        return avai_coupons;
    }

    public void setAvai_coupons(List<CouponBean> avai_coupons) {
        this.avai_coupons = avai_coupons;
    }

    public List<String> getChecked() {
        return checked;
    }

    public void setChecked(List<String> checked) {
        this.checked = checked;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
}
