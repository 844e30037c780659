/*
 * Carries the orderid of a submitted order, null until assigned.
 */
package com.valsatro.library.bean

/**
 * 订单
 */
class SubmitOrderResult : BaseResult() {

    var orderid: String? = null //	订单id
}
