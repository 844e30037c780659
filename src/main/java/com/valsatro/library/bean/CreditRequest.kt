package com.valsatro.library.bean

//芝麻信用分

class CreditRequest : BaseRequestBean() {

    /**
     * 用户id
     */
    var user_id: Int? = null
}
