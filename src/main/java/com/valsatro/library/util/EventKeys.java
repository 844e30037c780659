package com.valsatro.library.util;

/**
 * Names of the LiveDataBus channels and intent extras the booking screens share.
 */
public class EventKeys {

    /** The signed-in user as the default driver (MemberBean), for the order form. */
    public static final String MEMBER_INFO_EVENT = "MEMBER_INFO_EVENT";
    /** The driver chosen on the driver list (MemberBean): it goes to the order form on its member channel. */
    public static final String CHOOSE_GET_CAR_MEMBER = MEMBER_INFO_EVENT;
    public static final String COUPON_EVENT = "COUPON_EVENT";
    /** The coupons chosen on the coupon screen. */
    public static final String COUPON_SELECTED = "COUPON_SELECTED";
    public static final String EXTRA_COUPONS = "EXTRA_COUPONS";
    public static final String EXTRA_SELECT_IDS = "EXTRA_SELECT_IDS";
}
