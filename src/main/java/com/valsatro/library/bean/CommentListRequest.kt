/*
 * Paged request for reviews of a site or group, filtered by type. The page and page_size fields
 * come from BaseListRequest.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.BaseListRequest

class CommentListRequest : BaseListRequest() {
    var site_id: String? = null
    var group_id: String? = null
    var type: String? = null // all-所有评价 good-好评 bad-差评 has_image-有图 neutral 中立
    /**
     * Defaults to the literal text num_mark, not null.
     */
    var num_mark = "num_mark"

    override fun toString(): String {
        return "CommentListRequest(site_id=$site_id, group_id=$group_id, type=$type, num_mark=$num_mark, page=$page, page_size=$page_size)"
    }
}
