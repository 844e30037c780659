package com.valsatro.library.bean

/**
 * 排量类型标签
 */

class HardWareLablesRequest : BaseRequestBean() {


    /**
     * 	车型id
     */
    var site_car_type_id: String? = null
}
