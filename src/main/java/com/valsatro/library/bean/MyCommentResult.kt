package com.valsatro.library.bean

/**
 * One comment of the user (mark/manage/get_detail): the order's car, the comment, the replies to it
 * and the user's additional comments.
 */
class MyCommentResult : BaseResult() {
    var id: String? = null
    var car_type_name: String? = null
    var transmission: String? = null
    var transmission_name: String? = null
    var displacement: String? = null
    var capacity: Int = 0
    var rate: Float = 0f
    var time: String? = null
    var comment: String? = null
    var images: MutableList<String>? = null
    var replys: List<ReplyListBean>? = null
    var additionals: MutableList<CommentAdditionalBean>? = null
}
