/*
 * Holds the full detail of one hourly order: renter, car, pickup and return sites, deposits and
 * insurance, day and night pricing, the bill and its display rows, status, times, invoice and
 * prompts. bill reuses TimeBillBean and bill_show reuses TimeBillShowBean rows, so one reply
 * carries both the raw figures and text ready for display.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.OtherBean
import com.valsatro.monkeyking.bean.BaseResult

/**
 * Price, deposit and insurance fields start at 0F, while strings, nested objects and lists start
 * null. day_start and day_end are plain strings, so this class neither parses nor checks the day
 * window.
 */
class TimeOrderDetailResult : BaseResult() {
    //订单号
    var order_id: String? = null
    //订单所属用户ID
    var renter_id: String? = null
    //用户姓名
    var renter_name: String? = null
    //用户手机号码
    var renter_mobile: String? = null
    //车辆信息
    var car: TimeCarBean? = null
    //取车门店
    var site: SiteBean? = null
    //还车门店
    var return_site: SiteBean? = null
    //基础保险
    var basic_insurance: Float? = 0F
    //附加保险
    var additional_insurance: Float? = 0F
    //车辆押金
    var car_deposit: Float? = 0F
    //违章押金
    var illegal_deposit: Float? = 0F
    //小时保险
    var hour_insurance: Float? = 0F
    //小时价格
    var hour_price: Float? = 0F
    //价格列表
    var prices: ArrayList<OtherBean>? = null
    //日间开始时间
    var day_start: String? = null
    //日间结束时间
    var day_end: String? = null
    //日间价格
    var day_price: Float? = 0F
    //夜间价格
    var night_price: Float? = 0F
    //最低价
    var min_price: Float? = 0F
    //平均价
    var avg_price: Float? = 0F
    //账单信息
    var bill: TimeBillBean? = null
    //账单显示条目（左右结构）
    var bill_show: ArrayList<TimeBillShowBean>? = null
    //订单状态
    var status: String? = null
    //订单状态名
    var status_name: String? = null
    //取车时间
    var start_time: String? = null
    //还车时间
    var end_time: String? = null
    //发票信息
    var invoice: TimeInvoiceBean? = null
    //提示
    var tips: String? = null
    //提示信息
    var prompt: ArrayList<NameColorBean>? = null
    //押金说明
    var deposit: List<DepositBean>? = null


    /**
     * Prints every field declared here, and nested beans and lists print through their own
     * toString.
     */
    override fun toString(): String {
        return "TimeOrderDetailResult(order_id=$order_id, renter_id=$renter_id, renter_name=$renter_name, renter_mobile=$renter_mobile, car=$car, site=$site, return_site=$return_site, basic_insurance=$basic_insurance, additional_insurance=$additional_insurance, car_deposit=$car_deposit, illegal_deposit=$illegal_deposit, hour_insurance=$hour_insurance, hour_price=$hour_price, prices=$prices, day_start=$day_start, day_end=$day_end, day_price=$day_price, night_price=$night_price, min_price=$min_price, avg_price=$avg_price, bill=$bill, bill_show=$bill_show, status=$status, status_name=$status_name, start_time=$start_time, end_time=$end_time, invoice=$invoice, tips=$tips, prompt=$prompt, deposit=$deposit)"
    }



}
