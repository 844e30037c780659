package com.valsatro.library.bean

/**
 * tips is read together with used; if used is never set it stays 0, meaning no coupon.
 */
class CheckCreditResult : BaseResult() {

    /**
     *购买的优惠券代金券名称
     */
    var name: String? = null
    /**
     * 再次确认的文案， 与 used 字段组合使用。
     */
    var tips: String? = null
    /**
     * 是否使用优惠券标识（0.不使用，1.仅使用优惠券支付，2.使用优惠券&十元严选红包混合支付）
     */
    var used: Int = 0
}
