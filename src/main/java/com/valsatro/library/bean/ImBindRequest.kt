package com.valsatro.library.bean

/**
 * 用户绑定微信跟环信，id 默认都传输user_id

 */
class ImBindRequest : BaseRequestBean() {
    var ref_id: String? = null  //是	string	发起人的user_id
    /**
     * Defaults to CUSTOMER and is inferred as a non-null String, so it is never null.
     */
    var type = "CUSTOMER" // 是	string	绑定人的类型
}
