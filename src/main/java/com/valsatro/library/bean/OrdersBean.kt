/*
 * Holds one rental order: the car, pickup and return points, rental period, owner and renter ids,
 * status, amounts and flags that decide which action buttons show. Every property is a mutable var
 * starting at null or 0, so a fresh instance carries no data until each field is assigned. The
 * companion object pairs each numeric status code with its display text.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 名称 OrdersBean
 */

class OrdersBean : SerializableBaseBean() {
    var orderid: String? = null       //订单ID
    var carid: String? = null       //车id
    var number: String? = null       //车牌号
    /**
     * Only 1 and 0 have a meaning here, and because the default is 0, an order whose value was
     * never set reads as offline.
     */
    var remote: Int = 0       //是否在线1,线上 0,线下
    var type: String? = null       //车型
    var pic: String? = null       //车图片地址
    var siteid: String? = null       //门店id
    var location: LocationBean? = null       //取车地址Location
    var address: String? = null       //取车地址
    var return_site: String? = null          //还车 门店
    var return_location: LocationBean? = null       //还车点Location
    var return_address: String? = null          //还车地址
    var start_time: String? = null    //租用开始时间
    var end_time: String? = null    //租用结束时间
    var ownerid: String? = null       //车主id
    var renterid: String? = null       //租客id
    /**
     * Takes the values of the ORDER_STATUS_ codes below, for example 5 while the car is in use and
     * 10 once finished; no constant exists for 3, 8 or 9.
     */
    var status: Int = 0       //订单状态
    var status_name: String? = null       //状态名称
    var channel: String? = null       //渠道
    var submit_time: String? = null       //提交时间
    var markid: Int = 0       //标识，表示这个订单有无在聊天上返回过
    var payment_type: String? = null        //支付方式说明
    var transmission: String? = null           //自动挡/手动挡  auto/manual
    var transmission_name: String? = null        //自动挡/手动挡 自动/手动
    var displacement: String? = null         //PL
    /**
     * Unlike the other Int fields this one is nullable, so a missing passenger count stays null
     * instead of reading as 0.
     */
    var capacity: Int? = null       //人数
    var total_amount: Int = 0   //合计金额
    var payment: Int = 0        //待支付金额
    /**
     * This flag and the next three all default to 0, so each button stays hidden unless its value
     * is set to 1.
     */
    var renew_enabled: Int = 0          //续租按钮是否显示：0不显示；1显示
    var advance_return_enabled: Int = 0 //提前还车按钮是否显示：0不显示；1显示
    var deposit_car_enabled: Int = 0    //查看押金队车辆损坏列表按钮是否显示：0不显示；1显示
    var deposit_illegal_enabled: Int = 0//查看押金队违章及费用按钮是否显示：0不显示；1显示

    override fun toString(): String {
        return "OrdersBean(orderid=$orderid, carid=$carid, number=$number, remote=$remote, type=$type, pic=$pic, siteid=$siteid, location=$location, address=$address, return_site=$return_site, return_location=$return_location, return_address=$return_address, start_time=$start_time, end_time=$end_time, ownerid=$ownerid, renterid=$renterid, status=$status, status_name=$status_name, channel=$channel, submit_time=$submit_time, markid=$markid, payment_type=$payment_type, transmission=$transmission, transmission_name=$transmission_name, displacement=$displacement, capacity=$capacity, total_amount=$total_amount, renew_enabled=$renew_enabled, advance_return_enabled=$advance_return_enabled, deposit_car_enabled=$deposit_car_enabled, deposit_illegal_enabled=$deposit_illegal_enabled)"
    }

    /**
     * Each status code has a __STR_ text with the same suffix, for example ORDER_STATUS_6 pairs
     * with the text for settlement requested. All except ORDER_STATUS_0 are vars with private
     * setters, so code outside the companion object can read them but not change them.
     */
    companion object {

        val ORDER_STATUS_0 = 0    //已提交
        var ORDER_STATUS__STR_0 = "已提交"    //已提交
            private set
        var ORDER_STATUS_1 = 1    //状态已接受
            private set
        var ORDER_STATUS__STR_1 = "已接受"    //已接受
            private set
        var ORDER_STATUS_2 = 2    //已取消
            private set
        var ORDER_STATUS__STR_2 = "已取消"    //已取消
            private set
        var ORDER_STATUS_4 = 4    //待用车
            private set
        var ORDER_STATUS__STR_4 = "待用车"    //待用车
            private set
        var ORDER_STATUS_5 = 5    //用车中
            private set
        var ORDER_STATUS__STR_5 = "用车中"    //用车中
            private set
        var ORDER_STATUS_6 = 6    //已申请结算
            private set
        var ORDER_STATUS__STR_6 = "已申请结算"    //已申请结算
            private set
        var ORDER_STATUS_7 = 7    //已确认结算
            private set
        var ORDER_STATUS__STR_7 = "已确认结算"    //已确认结算
            private set
        var ORDER_STATUS_10 = 10    //已完成
            private set
        var ORDER_STATUS__STR_10 = "已完成"    //已完成
            private set
    }
}
