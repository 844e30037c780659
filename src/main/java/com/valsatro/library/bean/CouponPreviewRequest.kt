/*
 * Request that identifies a voucher by its account coupon id and its assignment id, so that its
 * usage rules can be previewed.
 */
package com.valsatro.library.bean

//代金券使用规则预览

class CouponPreviewRequest : BaseRequestBean() {

    /**
     * 代金券主表红包表ID
     */
    var account_coupon_id: String? = null
    /**
     * 代金券分配ID
     */
    var coupon_assign_id: String? = null

    override fun toString(): String {
        return "CouponPreviewRequest(account_coupon_id=$account_coupon_id, coupon_assign_id=$coupon_assign_id)"
    }


}
