/*
 * Holds one page of site search results: total_num, page_size, page and last_num start at 0, while
 * conditions, sites and recommends stay null until filled.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

/**
 * CarTypeListSearchResult 的 result
 */
class CarTypeListSearchResult : BaseResult() {
    var total_num: Int = 0
    var page_size: Int = 0
    var page: Int = 0
    var last_num: Int = 0
    var conditions: ConditionsBean? = null
    var sites: List<SiteBean>? = null
    var recommends: List<SiteBean>? = null
}
