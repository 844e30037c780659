package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.LocationBean

/**
 * A site as the old site detail page shows it: name, hours, address, phone, position, tag icons and its rating
 * with the latest comments.
 */
class SiteInfoResult : BaseResult() {
    var name: String? = null
    var address: String? = null
    var phone: String? = null
    var from_time: String? = null
    var to_time: String? = null
    var location: LocationBean? = null
    var icon_tags: ArrayList<String>? = null
    var mark: SiteMark? = null
}
