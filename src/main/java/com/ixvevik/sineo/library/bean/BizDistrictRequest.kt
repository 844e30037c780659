package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * Asks for the business districts of a city, grouped by kind (city/mall/bd/get_list).
 */
class BizDistrictRequest : BaseRequestBean() {
    var city_id: String? = null
}
