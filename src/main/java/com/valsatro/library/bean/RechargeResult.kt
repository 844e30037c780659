/*
 * Extends BaseResult with a top-up's transaction number, payment method, URL, payment string and
 * the enabled and disabled channel lists, all null until assigned.
 */
package com.valsatro.library.bean

/**
 * 名称 RechargeResult
 */

class RechargeResult : BaseResult() {

    var tn: String? = null       //交易编号
    var pay_method: Int? = null       //支付方式
    var url: String? = null
    var pay_str: String? = null       //支付字符串
    var enable_pay_channels: String? = null
    var disable_pay_channels: String? = null

    override fun toString(): String {
        return "RechargeResult(tn=$tn, pay_method=$pay_method, url=$url, enable_pay_channels=$enable_pay_channels, disable_pay_channels=$disable_pay_channels)"
    }
}
