/*
 * Request fields for a paged coupon query filtered by user, status, group, city and site, all
 * nullable so unset ones stay null. The companion holds two named string values, WK_OC and GROUP.
 */
package com.valsatro.library.bean

/**
 * 优惠券请求

 */
class CouponsRequest : BaseRequestBean() {

    var user_id: String? = null
    var page: Int? = null
    var page_size: Int? = null
    var status: Int? = null

    var coupon_assign_type: String? = null

    companion object {
        //联盟会包车的优惠券返回不加密
        const val WK_OC = "WK_OC"

        //联合发行，只返回有group的优惠券
        const val GROUP = "GROUP"
    }

    var group_id: String? = null
    var city_id: String? = null
    var site_id: String? = null

    /**
     * The string form lists every field except site_id.
     */
    override fun toString(): String {
        return "CouponsRequest(user_id=$user_id, page=$page, page_size=$page_size, status=$status, coupon_assign_type='$coupon_assign_type', group_id='$group_id', city_id='$city_id')"
    }


}
