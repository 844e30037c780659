package com.valsatro.monkeyking.listener

import com.valsatro.library.bean.ActivitiesBean

/**
 * Clicks of the order form's activities / store coupons rows (widget.ActivitiesAndCouponView).
 */
interface ActivitiesAndCouponListener {
    fun onActivitiesSelected(list: ArrayList<ActivitiesBean>?)

    /** couponId: the site whose coupons to show */
    fun onCouponSelected(couponId: String?)
}
