/*
 * Extends BaseResult with tn, url and a pay method code, and keeps the enable and disable channel
 * fields as unparsed strings.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class RechargeResult : BaseResult() {
    var tn : String ?= null
    var pay_method: Int? = null
    var url : String ?= null
    var enable_pay_channels : String ?= null
    var disable_pay_channels : String ?= null

    override fun toString(): String {
        return "RechargeResult(tn=$tn, pay_method=$pay_method, url=$url, enable_pay_channels=$enable_pay_channels, disable_pay_channels=$disable_pay_channels)"
    }

}
