/*
 * Request carrying a single mark id, used to fetch a car type's comments.
 */
package com.valsatro.library.bean

/**
 * 获取车型评论列表请求参数实体
 */

class MarkIdRequest : BaseRequestBean() {

    var mark_id: String? = null

    override fun toString(): String {
        return "MarkIdRequest(mark_id=$mark_id)"
    }


}
