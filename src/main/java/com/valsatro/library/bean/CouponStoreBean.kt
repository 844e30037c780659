/*
 * Serializable model of one coupon group, holding its id, name, type and logo URL along with the
 * CouponBean entries that belong to that group.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class CouponStoreBean : SerializableBaseBean() {
    var group_id: String? = null
    var group_name: String? = null
    var group_type: String? = null
    var logo_url: String? = null
    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var coupons: ArrayList<CouponBean>? = null

    override fun toString(): String {
        return "CouponStoreBean(group_id=$group_id, group_name=$group_name, group_type=$group_type, logo_url=$logo_url, coupons=$coupons)"
    }


}
