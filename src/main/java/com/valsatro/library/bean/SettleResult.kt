/*
 * Settlement result carrying an optional coupon URL string.
 */
package com.valsatro.library.bean

class SettleResult : BaseResult() {

    var coupon_url: String? = null


}
