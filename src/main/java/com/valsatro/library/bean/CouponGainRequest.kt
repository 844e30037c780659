/*
 * Request that pairs a coupon id with a user id.
 */
package com.valsatro.library.bean

class CouponGainRequest : BaseRequestBean() {
    var id: String? = null
    var user_id: String? = null

    override fun toString(): String {
        return "CouponGainRequest(id=$id, user_id=$user_id)"
    }


}
