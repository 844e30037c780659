/*
 * Request to price an hourly order from the user, car, pickup and return site ids, a distance, a
 * time, a type string and an order id.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 时租订单费用计算
 */
class TimeOrderCalcRequest : BaseRequestBean() {
    //用户ID
    var user_id: String? = null
    //车辆ID
    var car_id: String? = null
    //取车门店ID
    var site_id: String? = null
    //还车门店ID
    var return_site_id: String? = null
    //公里数
    var miles: Double? = null
    //时间
    var times: Double? = null
    //类型
    var type: String? = null
    //订单号
    var order_id: String? = null

    /**
     * miles and times are Double here, whereas the bill fields in TimeBillBean are Float.
     */
    override fun toString(): String {
        return "TimeOrderCalcRequest(user_id=$user_id, car_id=$car_id, site_id=$site_id, return_site_id=$return_site_id, miles=$miles, times=$times, type=$type, order_id=$order_id)"
    }

}
