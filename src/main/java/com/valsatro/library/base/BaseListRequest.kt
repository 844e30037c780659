/*
 * Base for paged list requests, adding page and page size fields that stay null until set.
 */
package com.valsatro.library.base

import com.valsatro.library.bean.BaseRequestBean

open class BaseListRequest : BaseRequestBean() {
    var page : Int? = null
    var page_size : Int? = null

    override fun toString(): String {
        return "BaseListRequest(page=$page, page_size=$page_size)"
    }
}
