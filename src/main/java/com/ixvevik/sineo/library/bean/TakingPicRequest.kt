/*
 * Request carrying an order id and its pictures. The companion offers two values for type,
 * TAKE_CAR and RETURN_CAR, which outside code can read but not reassign.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

class TakingPicRequest : BaseRequestBean() {
    companion object {
        var TYPE_TAKE: String = "TAKE_CAR"
            private set
        var TYPE_RETURN: String = "RETURN_CAR"
            private set
    }
    var order_id:String? = null //String  是
    var type:String? = null //String 是
    var pics: List<String>? = null
    var other_types: List<ImagesOtherTypeBean>? = null
}
