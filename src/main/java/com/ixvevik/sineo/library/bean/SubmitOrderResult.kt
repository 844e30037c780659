/*
 * Result type whose only own field is the order id, which is null until set.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class SubmitOrderResult : BaseResult() {
    var orderid: String? = null
}
