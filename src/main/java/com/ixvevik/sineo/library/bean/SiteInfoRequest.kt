package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * The detail of one site (old activity/SiteDetailActivity); answered by a SiteInfoResult (scsite/app/get_detail).
 */
class SiteInfoRequest(var siteid: String?) : BaseRequestBean()
