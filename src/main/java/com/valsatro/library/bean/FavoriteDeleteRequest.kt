/*
 * Request that removes one or more favorites by id for a user.
 */
package com.valsatro.library.bean

/**
 * 删除收藏
 */

class FavoriteDeleteRequest : BaseRequestBean() {

    /**
     * 收藏id数组
     */
    var favourite_ids: List<Int>? = null

    var user_id: String? = null
}
