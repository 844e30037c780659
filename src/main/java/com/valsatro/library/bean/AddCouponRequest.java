/*
 * Two strings beside the inherited version. Through RetrofitHelper.buildParams, uid and couponcode
 * become text form fields, and either one left null is dropped.
 */
package com.valsatro.library.bean;

/**
 * Activates a coupon code for the user
 */
public class AddCouponRequest extends BaseRequestBean {

    private String uid;
    private String couponcode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }
}
