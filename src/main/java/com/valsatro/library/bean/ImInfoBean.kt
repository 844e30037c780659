/*
 * Serializable record of one IM user's username, avatar URL and nickname.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class ImInfoBean : SerializableBaseBean() {
    var im_username: String? = null
    var im_headimg_url: String? = null
    var im_nickname: String? = null
    /**
     * A Long that stays 0 when no time is set.
     */
    var lastTime: Long = 0
    override fun toString(): String {
        return "ImInfoBean(im_username=$im_username, im_headimg_url=$im_headimg_url, im_nickname=$im_nickname, lastTime=$lastTime)"
    }

}
