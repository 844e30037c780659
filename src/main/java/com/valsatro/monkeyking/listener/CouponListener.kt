/*
 * Callbacks that report which coupon or which coupon store the user picked.
 */
package com.valsatro.monkeyking.listener

import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean

interface CouponListener {
    fun onCouponSelected(mAvailable: CouponBean)

    fun onCouponStoreSelected(mCouponStore: CouponStoreBean)
}
