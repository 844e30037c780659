/*
 * Pairs a success flag, false by default, with the user detail, null until set.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 微信登录详情
 */
class WeChatBean : SerializableBaseBean() {
    var isSuccess = false
    var weChatUserInfo: WeChatUserDetailResult? = null
}
