package com.valsatro.library.bean

class EMChatBookBean : EMChatBaseBean() {

    var car_type_id: String? = null// 1	车型id	number
    var car_type_name: String? = null// 车型名称 string
    var transmission_name: String? = null// 变速箱类型 string
    /**
     * Defaults to 0, so a missing value reads as zero passengers.
     */
    var capacity: Int = 0// 乘客数 1	number
    var displacement: String? = null// 是 排量 string
    /**
     * Null, not empty, when no pictures were set.
     */
    var pics: List<String>? = null// 是	车型缩略图	string[]
    var prices: PricesBean? = null


}
