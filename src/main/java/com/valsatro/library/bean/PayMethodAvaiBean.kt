/*
 * Describes one selectable payment method with an id, name, description and a check flag marking
 * whether it is selected; the companion constants are the ids of the known methods.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 名称 PayMethodAvaiBean
 */

class PayMethodAvaiBean : SerializableBaseBean {
    /**
     * name            :   名称
     * description        :   描述
     * check            :   是否选中 1：选中；0：未选中
     */

    var id: Int = 0      //  id
    var name: String? = null   //名称
    var description: String? = null      //描述
    var check: Int = 0 //是否选中 1：选中；0：未选中

    /**
     * Delegates to the no-arg constructor first. A null id or check then becomes 0, and a null
     * name or description becomes the text "null" through toString.
     */
    constructor(id: Int?, name: String?, description: String?, check: Int?) : this() {
        this.id = id ?: 0
        this.name = name.toString()
        this.description = description.toString()
        this.check = check ?: 0
    }

    constructor() {

    }


    override fun toString(): String {
        return "PayMethodAvaiBean(id=$id, name=$name, description=$description, check=$check)"
    }

    /**
     * The ids are not consecutive: 8, 12, 14 and 17 sit alongside 0, 6 and 7.
     */
    companion object {
        const val UNIONPAY = 0   //链融支付
        const val WECHATPAY = 6   //微信支付
        const val ALIPAY = 7   //支付宝
        const val YIBAOPAY = 12   //易宝支付
        const val ACCOUNTPAY = 8  //账户资金支付
        const val ANT_CREDIT_PAY = 14    //蚂蚁信用支付
        const val CREDIT_PAY = 17  //信用支付
    }
}
