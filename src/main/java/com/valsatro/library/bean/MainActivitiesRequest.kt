/*
 * Home banner request by city; city_id defaults to 0 and publish_channel to CUSTOM.
 */
package com.valsatro.library.bean

/**
 * 首页banner

 */

class MainActivitiesRequest : BaseRequestBean() {
    var city_id: Int = 0
    var publish_channel: String = "CUSTOM"

}
