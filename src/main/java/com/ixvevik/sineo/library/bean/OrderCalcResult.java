/*
 * Holds the outcome of a payment calculation as a BaseResult. For deposit, account, coin and
 * third-party payment it keeps a used amount and an available amount; coupon_pay has no available
 * counterpart. It also holds a more_pay amount, further used and available amounts for other
 * account and coin sources, the applied, available and checked coupons, a plan id and a list of
 * per-method available amounts. Its pay field names match those of OrderCalcRequest. All amounts
 * are Strings held as given, with nothing computed, compared or parsed between fields, and each
 * field is null until its setter runs.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;
import java.util.List;

public class OrderCalcResult extends BaseResult {

    /**
     * Paired with deposit_avai_pay below; account, wkcoin and third follow the same name_pay and
     * name_avai_pay pattern, while coupon_pay has no avai field.
     */
    private String deposit_pay;
    private String deposit_avai_pay;
    private String account_pay;
    private String account_avai_pay;
    private String wkcoin_pay;
    private String wkcoin_avai_pay;
    private String coupon_pay;
    private String third_pay;
    private String third_avai_pay;
    /**
     * Stored alone with no available counterpart, and like the rest it is a String set as given.
     */
    private String more_pay;

    /**
     * Separate from account_pay, so setting one leaves the other unchanged.
     */
    private String other_account_pay; /*其余可用账户使用额度*/
    private String other_wkcoin_pay; /*其余可用币使用额度*/

    private String other_account_avai_pay;/*其余可用账户可用额度*/
    private String other_wkcoin_avai_pay;/*其余可用币可用额度*/

    /**
     * Holds plain String entries, while avai_coupons holds full CouponBean objects and checked
     * holds Strings again; nothing here links entries across the three lists.
     */
    private List<String> coupons;
    private List<CouponBean> avai_coupons;
    private List<String> checked;
    /**
     * A String id, null until setPlan_id runs.
     */
    private String plan_id;


    /**
     * Declared as ArrayList, not List, so setPay_method_avai only accepts an ArrayList.
     */
    private ArrayList<PayMethodAvaiBean> pay_method_avai; /*各种支付方式的可用额度集合*/


    @Override
    public String toString() {
        // Prints fields in a different order from the declarations, with the other_ amounts after
        // plan_id, so log readers should match by name.
        return "OrderCalcResult{" + "deposit_pay='" + deposit_pay + '\'' + ", deposit_avai_pay='" + deposit_avai_pay + '\'' + ", account_pay='" + account_pay + '\'' + ", account_avai_pay='" + account_avai_pay + '\'' + ", wkcoin_pay='" + wkcoin_pay + '\'' + ", wkcoin_avai_pay='" + wkcoin_avai_pay + '\'' +
                ", coupon_pay='" + coupon_pay + '\'' + ", third_pay='" + third_pay + '\'' + ", third_avai_pay='" + third_avai_pay + '\'' + ", more_pay='" + more_pay + '\'' + ", coupons=" + coupons + ", avai_coupons=" + avai_coupons + ", checked=" + checked + ", plan_id='" + plan_id + '\'' + ", other_account_pay='" +
                other_account_pay + '\'' + ", other_wkcoin_pay='" + other_wkcoin_pay + '\'' + ", other_account_avai_pay='" + other_account_avai_pay + '\'' + ", other_wkcoin_avai_pay='" + other_wkcoin_avai_pay + '\'' + ", pay_method_avai=" + pay_method_avai + '}';
    }

    /**
     * Returns the held list itself, so changes by a caller show up in this result.
     */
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

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    /**
     * Returns the stored CouponBean list, null until setAvai_coupons runs.
     */
    public List<CouponBean> getAvai_coupons() {
        return avai_coupons;
    }

    public void setAvai_coupons(List<CouponBean> avai_coupons) {
        this.avai_coupons = avai_coupons;
    }

    /**
     * Returns the same list set by setChecked, so edits to it change this result.
     */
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
