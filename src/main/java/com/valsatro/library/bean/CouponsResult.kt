/*
 * Coupon query result: counts of unused, used and expired coupons that default to 0, plus two
 * CouponBean lists and a party group list, each null until set.
 */
package com.valsatro.library.bean

class CouponsResult : BaseResult() {

    var unused: Int = 0
    var used: Int = 0
    var expired: Int = 0
    var coupons: ArrayList<CouponBean>? = null
    var wk_coupons: ArrayList<CouponBean>? = null
    var party_groups: ArrayList<PartyGroupsBean>? = null

    override fun toString(): String {
        return "CouponsResult(unused=$unused, used=$used, expired=$expired, coupons=$coupons, wk_coupons=$wk_coupons, party_groups=$party_groups)"
    }


}
