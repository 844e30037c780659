/*
 * Reply to an order change. need_pay and vip are ints that read 0 when absent. The price
 * difference is a CalcDifferenceBean that stays null until set.
 */
package com.valsatro.library.bean;

/**
 * Reply of an order change
 */
public class OrderModifyResult extends BaseResult {

    private int need_pay;
    private int vip;
    private CalcDifferenceBean difference;

    public int getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public CalcDifferenceBean getDifference() {
        return difference;
    }

    public void setDifference(CalcDifferenceBean difference) {
        this.difference = difference;
    }
}
