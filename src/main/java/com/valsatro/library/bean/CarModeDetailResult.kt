package com.valsatro.library.bean

/**
 * Int counts and flags here default to 0, so a missing value reads the same as 0: not a local
 * plate, not liked, no seats.
 */
class CarModeDetailResult : BaseResult() {
    var id: Int = 0 //车型id
    var series_id: String? = null //车类id
    var series_name: String? = null //车类名称
    var brand_id: String? = null //品牌id
    var brand_name: String? = null //品牌名称
    var pics: List<String>? = null //图片集合
    var year: String? = null //年款
    var carriage: String? = null //车身结构
    var displacement: String? = null //排量
    var car_type_id: String? = null //车辆类型id
    var car_type_name: String? = null //车辆类型名称
    var capacity: Int = 0 //座位数
    var level: String? = null //等级
    var level_name: String? = null //等级名称
    /**
     * 0 means not a local plate, which is also the default when the value is never set.
     */
    var is_local_license: Int = 0 //是否本市牌照（0：不是，1：是）
    var is_thumb: Int = 0 //是否点赞（1点赞，0未点赞）
    var transmission_name: String? = null //变速箱名称
    var transmission: String? = null   //变速箱
    var emission_standard_name: String? = null //排放标准名称
    var emission_standard: String? = null //排放标准
    var coupons: List<String>? = null //优惠券
    var site: SiteBean? = null //取车网点
    var return_site: SiteBean? = null //返车网点
    var insurance_service: InsuranceServiceBean? = null //保险服务
    var optional_tags: List<OptionalTagsBean>? = null //标签
    var optional_service: OptionalServiceBean? = null //标签所需服务费
    var activities: List<ActivitiesBean>? = null //活动
    var fuel_msg: String? = null
    var im: ImBean? = null

}
