package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * Open, so chat beans such as EMChatBookBean carry the same recipient fields.
 */
open class EMChatBaseBean : SerializableBaseBean() {
    var to_username: String? = null // 是	string	消息接收方的IM用户名
    var to_nickname: String? = null // 是	string	消息接收方的IM用户名对应的昵称
    var to_headimg_url: String? = null

}
