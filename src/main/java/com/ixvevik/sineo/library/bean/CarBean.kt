package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.PricesBean

/**
 * A car type offered at a site, with its prices, tags, activities and the sites that have it;
 * page_size is how many of those sites the list shows.
 */
class CarBean : BaseBean() {
    var car_type_id: String? = null
    var car_type_name: String? = null
    var basics: CarBasicsBean? = null
    var pics: PicsBean? = null
    var prices: PricesBean? = null
    var location: LocationBean? = null
    var service_tags: List<String>? = null
    var configure_tags: List<String>? = null
    var activities: List<PromotionActivityBean>? = null
    var sites: List<SiteBean>? = null
    var page_size: Int = 5
    var isRecommend: Boolean = false
    var coupon_msg: String? = null
    var non_rent: Int = 0
    var activity_tags: List<String>? = null
}
