/*
 * Result carrying the explanation text of a voucher's usage rules.
 */
package com.valsatro.library.bean

class CouponPreviewResult : BaseResult() {

    var explain: String? = null

    override fun toString(): String {
        return "CouponPreviewResult(explain=$explain)"
    }
}
