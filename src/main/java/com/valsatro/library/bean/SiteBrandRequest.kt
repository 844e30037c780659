/*
 * Request for car brands, filtered by a city id and a business district id.
 */
package com.valsatro.library.bean

/**
 * 车辆品牌列表
 */

class SiteBrandRequest : BaseRequestBean() {

    var city_id: Int = 0
    var business_district_id: String? = null


}
