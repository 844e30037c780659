/*
 * Bean holding a city limit rule text and the URL it links to.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * 获取列表头部提示
 */
class CityLimitBean : BaseBean() {

    var city_limit_rule: String? = null//规则
    var city_limit_url: String? = null//跳转url
}
