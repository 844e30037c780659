/*
 * Describes a coupon: ids, type, names and description, validity dates, amount and ratio, usage
 * and owner, channel and category, plus flags for availability, usable state and multi-select. It
 * extends SerializableBaseBean.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class CouponBean :
    SerializableBaseBean() {
    var id: String? = null
    var type: Int = 0
    var groupid: String? = null
    var name: String? = null
    var name_desc: String? = null

    var description: String? = null//描述

    var start_date: String? = null
    var expdate: String? = null
    var amount: Int = 0//元

    var amount_desc: String? = null//备注

    var ratio: String? = null
    var used: Int = 0
    var uid: String? = null
    var username: String? = null
    var channel: String? = null
    var category: String? = null
    var party_group_id: String? = null
    var coupon_assign_type: String? = null
    /**
     * Defaults to 1, while the other non-null Int fields start at 0.
     */
    var avai: Int = 1

    /**
     * Nullable, so an unset status stays null rather than 0.
     */
    var status_id: Int? = null //前端增加=1代表能使用

    var multi_select: Int? = null

    /**
     * Prints the fields inline, and a field that was never set prints as null.
     */
    override fun toString(): String =
        "CouponBean(id=$id, type=$type, groupid=$groupid, name=$name, name_desc=$name_desc, description=$description, start_date=$start_date, expdate=$expdate, amount=$amount, ratio=$ratio, used=$used, uid=$uid, username=$username, channel=$channel, category=$category, party_group_id=$party_group_id, coupon_assign_type=$coupon_assign_type, avai=$avai, status_id=$status_id, multi_select=$multi_select)"

}
