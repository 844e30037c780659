/*
 * Request bean whose only own field is the order id, which is null until set.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

class TimeApplyCarRequest : BaseRequestBean() {
    var order_id: String? = null
}
