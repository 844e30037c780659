/*
 * Carries the inputs for a bill calculation request as nullable fields set after construction, on
 * top of BaseRequestBean. type is meant to take one of the three companion constants, though the
 * field accepts any string. List fields are nullable, so a caller sends none by leaving them null.
 * toString prints the fields for logging.
 */
package com.valsatro.library.bean

class CalcRequest : BaseRequestBean() {

    /**
     * Plain string constants meant for type; because type is a String?, nothing here stops other
     * values from being assigned.
     */
    companion object {
        //账单类型---计时
        const val TIME = "TIME"
        //账单类型---预约
        const val ADVANCE = "ADVANCE"
        //账单类型---续租
        const val RELET = "RELET"
    }

    var type: String? = null  //账单类型
    var uid: String? = null
    var carid: String? = null      //车辆标识
    var car_type_id: String? = null  //车辆类型Id
    var start_time: String? = null   //租车时间
    var end_time: String? = null    //还车时间
    var basic_insurance: String? = null //基本保险
    var additional_insurance: String? = null  //其他保险
    var orderid: String? = null   //订单编号
    var real_start_time: String? = null  //实际起租时间
    var real_end_time: String? = null  //实际还车时间
    var send_service: String? = null  //送车服务
    var return_service: String? = null //取车服务
    var packageid: String? = null //套餐id
    /**
     * fuel and miles are text like the other inputs, and no unit or format is checked here.
     */
    var fuel: String? = null //用油量
    var miles: String? = null  //里程
    var siteid:String?=null
    var return_siteid:String?=null
    var send_service_mile:String?=null //送车距离
    var return_service_mile:String?=null //取车距离
    /**
     * Kept as String? rather than Boolean, so any flag value passes through as text.
     */
    var nopenalty:String?=null


    var activity_code: String? = null //活动码
    var optional_service: MutableList<String>? = null //可选服务
    var wkcoin_pay: String? = null //车币支付
    var coupons: MutableList<String>? = null //优惠券
    /**
     * switch is a legal Kotlin identifier but a Java keyword, so Java callers reach it through
     * getSwitch and setSwitch.
     */
    var switch: MutableList<String>? = null //活动开关
    var activity_id: String? = null //活动id
    var channel: String? = null //请求来源渠道
    var other_amount: String? = null  //其他收入

    var pay_id: String? = null

    /**
     * Nullable lists: an empty list and null are different values, and toString prints "null" for
     * an unset one.
     */
    var insured:MutableList<InsuredBean>?=null    //出车人保险信息
    var order_insurance_service:MutableList<String>?=null    //订单保险
    var order_optional_service:MutableList<OrderOptionalServiceBean>?=null    //订单可选服务费


    var site_car_type_id: String?=null


    /**
     * Lists every declared field in declaration order as name=value, with nulls printed as "null".
     */
    override fun toString(): String {
        return "CalcRequest(type=$type, uid=$uid, carid=$carid, car_type_id=$car_type_id, start_time=$start_time, end_time=$end_time, basic_insurance=$basic_insurance, additional_insurance=$additional_insurance, orderid=$orderid, real_start_time=$real_start_time, real_end_time=$real_end_time, send_service=$send_service, return_service=$return_service, packageid=$packageid, fuel=$fuel, miles=$miles, siteid=$siteid, return_siteid=$return_siteid, send_service_mile=$send_service_mile, return_service_mile=$return_service_mile, nopenalty=$nopenalty, activity_code=$activity_code, optional_service=$optional_service, wkcoin_pay=$wkcoin_pay, coupons=$coupons, switch=$switch, activity_id=$activity_id, channel=$channel, other_amount=$other_amount, pay_id=$pay_id, insured=$insured, order_insurance_service=$order_insurance_service, order_optional_service=$order_optional_service, site_car_type_id=$site_car_type_id)"
    }
}
