/*
 * Request describing a site and car type to save as a favorite, with rental times, pickup and
 * return locations and addresses, and pricing hints.
 */
package com.valsatro.library.bean

/**
 * 收藏反馈在列表
 */

class FavoriteAddRequest : BaseRequestBean() {

    /**
     * The id types differ: site_id is a String, while site_car_type_id is an Int.
     */
    var site_id: String? = null
    var site_car_type_id: Int? = null
    var start_time: String? = null
    var end_time: String? = null
    var location: LngLatBean? = null
    var address: String? = null
    var return_location: LngLatBean? = null
    var return_address: String? = null
    var group_alias_name: String? = null
    var distance: String? = null
    //均价
    var avg_price: Int = 0
    //还车网点id
    var return_site_id: String? = null
    //是否支持上门取车,0,不支持，1:支持
    var is_onsite_service: Int = 0
    var user_id: String? = null
    //返回重复收藏记录时，sequence大者覆盖小者
    var sequence: Int = 0

}
