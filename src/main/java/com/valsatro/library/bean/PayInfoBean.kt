/*
 * Carries the data for one payment or top-up: the linked order, amount, transaction number,
 * channel, Alipay parameters, result and URL. The companion constants name the numeric codes held
 * in pay_result and pay_method, and two type strings.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 名称 PayInfoBean
 */

class PayInfoBean : SerializableBaseBean() {

    var order_info: OrderDetailResult? = null       //订单信息

    var pay_amount: Float? = null       //支付金额
    var pay_tn: String? = null       //订单编号
    var pay_type: Int? = null       //支付渠道
    var pay_method: Int? = null       //支付方式 0支付1充值
    var pay_ali_params: String? = null          //支付宝支付加密串
    var pay_ali_disable: String? = null         //支付宝不能使用哪些支付方式列表，可选值：credit、creditCard、debitCard、balance、bankAcount，可多选，多选之间使用半角逗号间隔
    var pay_ali_enable: String? = null         //支付宝可使用哪些支付方式列表，可选值：credit、creditCard、debitCard、balance、bankAcount，可多选，多选之间使用半角逗号间隔
    var pay_result: Int? = null          //支付结果  0成功1失败3异常
    /**
     * The codes 0, 6 and 7 listed here equal UNIONPAY, WECHATPAY and ALIPAY in PayMethodAvaiBean.
     */
    var pay_way: Int? = null        //支付方式 0 银联支付 6 微信支付 7 支付宝支付
    var pay_url: String? = null       //支付URL

    override fun toString(): String {
        return "PayInfoBean(pay_amount=$pay_amount, pay_tn=$pay_tn, pay_type=$pay_type, pay_method=$pay_method, pay_ali_params=$pay_ali_params, pay_ali_disable=$pay_ali_disable, pay_ali_enable=$pay_ali_enable, pay_way=$pay_way, order_info=$order_info)"
    }

    /**
     * SUCCESS, FAILED and LOADING match pay_result's 0, 1 and 3, while PAY and RECHARGE match
     * pay_method's 0 and 1.
     */
    companion object {

        //支付成功
        const val SUCCESS = 0
        //支付或充值失败
        const val FAILED = 1
        //支付状态加载中
        const val LOADING = 3

        //支付
        const val PAY = 0
        //充值
        const val RECHARGE = 1

        const val PAYMENT_TYPE_ZJY = "PAYMENT_TYPE_ZJY"

        const val PAYMENT_TYPE_ZUCHE = "PAYMENT_TYPE_ZUCHE"
    }

}
