package com.valsatro.library.bean

/**
 * 用户绑定微信跟环信，id 默认都传输user_id

 */
class ImBindResult : BaseResult() {
    var ref_id: String? = null // 是	string	发起人的user_id
    var im_username: String? = null // 是	string	IM用户名
    var im_headimg_url: String? = null // 是	string	IM用户的头像url
    var im_password: String? = null// 是	string	IM用户的密码
    var im_nickname: String? = null// 是	string	IM用户的用户名
    /**
     * Defaults to 0 when the result does not set it.
     */
    var im_is_new: Int = 0
}
