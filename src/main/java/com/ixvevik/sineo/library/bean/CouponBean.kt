/*
 * Describes one coupon or red packet as the existing comments define its fields; amount and the
 * flags are Ints, dates and ratio are kept as strings, and toString prints all sixteen fields.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class CouponBean : BaseBean() {
    var id: String? = null
    /**
     * Only 0 and 1 are given a meaning; this bean does not check the value.
     */
    var type: Int = 0 // 优惠券类型(0->自用,1->红包)
    var groupid: String? = null // 活动代码（用于优惠券列表分类）
    var name: String? = null // 优惠券或红包名称
    var description: String? = null // 优惠券或红包描述
    /**
     * Start and end dates are raw strings; nothing here parses or compares them.
     */
    var start_date: String? = null // 优惠券开始时间
    var expdate: String? = null   // 优惠券结束时间
    var amount: Int = 0// 优惠券或红包金额
    var used: Int = 0// 优惠券或红包是否已被领取
    var channel: String? = null // 来源（来源于注册有channel，用于展示渠道活动的优惠券来源）
    var couponcode: String? = null    // 优惠券code
    var amount_desc: String? = null    // 优惠券或红包面额描述，用于普通字体展示红包数额：￥
    var name_desc: String? = null    // 优惠券或红包名称描述，用于优惠券红包名称描述，优惠券名称：全场7折
    /**
     * Unlike the other Int flags, this defaults to 1, so a coupon counts as usable unless set to
     * 0.
     */
    var avai: Int = 1 // 优惠是否可用（控制已过期的优惠券，取出大于30天的过期优惠券）默认可用:1 不可用:0
    var ratio: String? = null    // 减免比例
    var category: String? = null    // 抵消费用

    override fun toString(): String {
        return "CouponBean(id=$id, type=$type, groupid=$groupid, name=$name, description=$description, start_date=$start_date, expdate=$expdate, amount=$amount, used=$used, channel=$channel, couponcode=$couponcode, amount_desc=$amount_desc, name_desc=$name_desc, avai=$avai, ratio=$ratio, category=$category)"
    }


}
