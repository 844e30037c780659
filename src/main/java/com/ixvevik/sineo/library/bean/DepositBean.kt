/*
 * Describes one deposit: its type, status and payment method each come as a code plus a name or
 * description, with the amount as a Float, the usable payment methods as a list and times as
 * strings. Companion constants name three deposit states.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean
import java.util.ArrayList

class DepositBean : BaseBean() {

    var type: String? = null
    var type_name: String? = null
    var type_description: String? = null
    var amount: Float = 0.toFloat()
    var status: String? = null
    var status_code: Int = 0
    var status_name: String? = null
    var pay_method: Int = 0
    var pay_method_name: String? = null
    /**
     * An ArrayList rather than a List, so holders can add to it in place; null until set.
     */
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null
    var pay_time: String? = null
    var refund_time: String? = null
    var description: String? = null
    var tips: String? = null
    var payed: Int = 0 //押金是否支付(1:已支付，0:未支付)
    var enabled: Int = 0 // 押金是否可编辑
    var type_code: Int = 0// 押金类型(1:信用押金 2:预授权押金,3:实时扣款押金)
    var unfreeze_description: String? = null //解冻描述

    override fun toString(): String {
        return "DepositBean(type=$type, type_name=$type_name, type_description=$type_description, amount=$amount, status=$status, status_code=$status_code, status_name=$status_name, pay_method=$pay_method, pay_method_name=$pay_method_name, pay_method_avai=$pay_method_avai, pay_time=$pay_time, refund_time=$refund_time, description=$description, tips=$tips, payed=$payed, enabled=$enabled, type_code=$type_code, unfreeze_description=$unfreeze_description)"
    }

    /**
     * const vals are compile-time Int constants, so each use such as DepositBean.DEPOSIT_PAYED is
     * inlined; the three values 0, 1 and 2 are distinct.
     */
    companion object {


        //**押金状态*//

        //已支付
        const val DEPOSIT_PAYED = 0
        //已退款
        const val DEPOSIT_REFUNDED = 1
        //待支付
        const val DEPOSIT_WAIT_PAYED = 2
    }

}
