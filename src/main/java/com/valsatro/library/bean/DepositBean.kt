/*
 * Serializable model of one deposit: its type, amount, status as text and code, payment method and
 * times, offered pay methods, display texts, and a payed state whose three values the companion
 * names.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class DepositBean : SerializableBaseBean() {

    //    "type": "BAIL_DEPOSIT",
    var type: String? = null
    //    "type_name": "支付车辆押金",
    var type_name: String? = null
    var type_description: String? = null
    //    "amount": 1800,
    var amount: Float = 0f
    //    "status": "REFUNDING",
    var status: String? = null
    //    "status_code": 99,
    var status_code: Int = 0
    //    "status_name": "退款处理中",
    var status_name: String? = null
    //    "pay_method": 2,
    var pay_method: Int = 0
    //    "pay_method_name": "微信支付",
    var pay_method_name: String? = null
    /**
     * Pay methods offered for this deposit; stays null until set.
     */
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null
    var pay_time: String? = null
    //    "refund_time": "",
    var refund_time: String? = null
    var description: String? = null
    var tips: String? = null
    //押金状态押金：0————付过押金；1————押金退回；2————押金待付
    var payed: Int =0

    /**
     * Named values for payed, matching the comment above it: 0 paid, 1 refunded, 2 waiting for
     * payment.
     */
    companion object {
        const val DEPOSIT_PAYED=0
        const val DEPOSIT_REFUNDED=1
        const val DEPOSIT_WAIT_PAYED=2
    }

    /**
     * Like the other Int fields, enabled and type_code default to 0 when unset.
     */
    var enabled: Int =0
    var type_code: Int =0
    //可退诚押金说明
    var unfreeze_description: String? = null


    /**
     * Prints every field, including the nested pay method list.
     */
    override fun toString(): String {
        return "DepositBean(type=$type, type_name=$type_name, type_description=$type_description, amount=$amount, status=$status, status_code=$status_code, status_name=$status_name, pay_method=$pay_method, pay_method_name=$pay_method_name, pay_method_avai=$pay_method_avai, pay_time=$pay_time, refund_time=$refund_time, description=$description, tips=$tips, payed=$payed, enabled=$enabled, type_code=$type_code, unfreeze_description=$unfreeze_description)"
    }


}
