/*
 * Request that posts reply content to a comment given by id, along with a review id and the
 * replier type, all sent as strings.
 */
package com.valsatro.library.bean

/**
 * 点评回复
 */

class MarkReplyRequest : BaseRequestBean() {


    /**
     * 	评论id
     */
    var id: String? = null

    /**
     * 	回复内容
     */
    var content: String? = null
    /**
     * 点评ID
     */
    var reply_id: String? = null
    /**
     * 回复人类型
     */
    var reply_type: String? = null


    override fun toString(): String {
        return "MarkReplyRequest(id=$id, content=$content, reply_id=$reply_id, reply_type=$reply_type)"
    }


}
