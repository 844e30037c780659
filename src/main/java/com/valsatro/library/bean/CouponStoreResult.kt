/*
 * Result wrapping the coupon group list, which can only be assigned from inside this class.
 */
package com.valsatro.library.bean

class CouponStoreResult : BaseResult() {

    var coupon_store: ArrayList<CouponStoreBean>? = null
        private set

    override fun toString(): String {
        return "CouponStoreResult(coupon_store=$coupon_store)"
    }


}
