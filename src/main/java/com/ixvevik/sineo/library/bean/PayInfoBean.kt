/*
 * Holds one payment's tn, url, amount and method code, plus companion method codes that match the
 * ids in PayMethodAvaiBean.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class PayInfoBean : BaseBean {

    constructor() : super()

    /**
     * This constructor runs the empty constructor first, so the defaults are set and then
     * replaced. A null text argument becomes the string "null" through toString, a null amount
     * becomes 0f, and a null method becomes 0, the UnionPay code.
     */
    constructor(flag: String?, url: String?, tn: String?, amount: Float?, payMethod: Int?) : this() {
        this.flag = flag.toString()
        this.url = url.toString()
        this.tn = tn.toString()
        this.amount = amount ?: 0f
        this.payMethod = payMethod ?: 0
    }

    var flag: String = ""
    var url: String = ""
    var tn: String = ""
    var payMethod = UnionPay
    var amount: Float = 0f
    override fun toString(): String {
        return "PaymentBean(tn=$tn, amount=$amount, payMethod=$payMethod)"
    }

    companion object {
        val UnionPay = 0
        /**
         * These are private and can be read only through the getters below, so outside code cannot
         * change the codes.
         */
        private var WeChatPay = 6
        private var AliPay = 7
        private var AccountPay = 8
        private var YiBaoPay = 12


        fun getWeChatPay(): Int {
            return WeChatPay
        }

        fun getAliPay(): Int {
            return AliPay
        }

        fun getAccountPay(): Int {
            return AccountPay
        }

        fun getYiBaoPay(): Int {
            return YiBaoPay
        }

        const val PAYMENT_TYPE_ZJY = "PAYMENT_TYPE_ZJY"
        const val PAYMENT_TYPE_ZUCHE = "PAYMENT_TYPE_ZUCHE"
    }

}
