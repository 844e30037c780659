package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * One page of the comments of a site (siteid) or of an operations officer (uid), optionally of one kind
 * (type GOOD / NEUTRAL / BAD); answered by a MarkBean (mark/mall/get_list).
 */
class SiteInfoCommentRequest : BaseRequestBean() {
    var siteid: String? = null
    var uid: String? = null
    var type: String? = null
    var page: Int = 1
    var page_size: Int = 10
}
