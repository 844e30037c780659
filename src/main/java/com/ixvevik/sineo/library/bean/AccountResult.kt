package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult
import java.util.ArrayList

class AccountResult : BaseResult() {

    /***
     total_amount (Number: 0.00, optional) - 总额 ,
     frozen_amount (Number: 0.00, optional) - 冻结总额 ,
     available_amount (Number: 0.00, optional) - 可用余额 ,
     wkcoin (Integer: 0, optional) - wk币
     jf (Integer: 0, optional) - 积分
     coupon (Integer: 0, optional) - 优惠券
     wkcoin_transfer (Integer: 0, optional) - 1表示转账中包含WK币 ,
     id (Integer, optional) = [用于查询东西的ID],
     pay_method_avai (Array[Pay_method_avai], optional) = [可用支付方式]
     */
    var total_amount: Float = 0.0f
    /**
     * Missing fields keep these zero defaults, so 0 cannot tell "absent" from "zero". Float cannot
     * hold every two-decimal amount exactly.
     */
    var frozen_amount: Float = 0.0f
    var available_amount: Float = 0.0f
    var wkcoin: Int = 0
    var jf: Int = 0
    var coupon: Int = 0
    var wkcoin_transfer: Int = 0
    var id: Int = 0
    /**
     * Stays null, not empty, when the field is absent.
     */
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null

    override fun toString(): String {
        return "AccountResult(total_amount=$total_amount, frozen_amount=$frozen_amount, available_amount=$available_amount, wkcoin=$wkcoin, jf=$jf, coupon=$coupon, wkcoin_transfer=$wkcoin_transfer, id=$id, pay_method_avai=$pay_method_avai)"
    }


}
