package com.ixvevik.sineo.library.bean

class SubmitOrderResult : BaseResult() {
    /**
     * The only field added to BaseResult. It is null until a value is assigned.
     */
    var orderid: String? = null
}
