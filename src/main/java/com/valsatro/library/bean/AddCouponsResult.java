/*
 * Adds the coupon list to the reply head. A reply without a coupons key leaves it null, not an
 * empty list.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * Reply of coupon activation
 */
public class AddCouponsResult extends BaseResult {

    private ArrayList<CouponBean> coupons;

    public ArrayList<CouponBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<CouponBean> coupons) {
        this.coupons = coupons;
    }
}
