/*
 * Mutable, Serializable holder for one coupon's fields, all public vars; strings default to null
 * and numbers to 0, except avai, which starts at 1.
 */
package com.valsatro.monkeyking.bean

import java.io.Serializable

class CouponBean : Serializable{
    var id: String? = null
    var type = 0
    var groupid: String? = null
    var name: String? = null
    var description: String? = null
    var start_date: String? = null
    var expdate: String? = null
    var amount = 0
    var used = 0
    var channel: String? = null
    var couponcode: String? = null
    var name_desc: String? = null
    var amount_desc: String? = null
    var avai = 1
    var ratio: String? = null
    var category: String? = null

    /**
     * Lists all sixteen fields, with amount_desc placed before name_desc.
     */
    override fun toString(): String {
        return "CouponBean(id=$id, type=$type, groupid=$groupid, name=$name, description=$description, start_date=$start_date, expdate=$expdate, amount=$amount, used=$used, channel=$channel, couponcode=$couponcode, amount_desc=$amount_desc, name_desc=$name_desc, avai=$avai, ratio=$ratio, category=$category)"
    }


}
