package com.ixvevik.sineo.library.bean

class TimeApplyCarRequest : BaseRequestBean() {
    /**
     * The only field added to BaseRequestBean. It is null until assigned.
     */
    var order_id: String? = null
}
