package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.LocationBean

/**
 * The sites of a city around a point (city, location, uid), or the return sites of a pick-up site (take_siteid,
 * return_city); answered by a SitesResult (site/get_sites). Old SiteListActivity and ChooseAddressActivity send it.
 */
class SiteQuery : BaseRequestBean() {
    var uid: String? = null
    var city: String? = null
    var location: LocationBean? = null
    var take_siteid: String? = null
    var return_city: String? = null
}
