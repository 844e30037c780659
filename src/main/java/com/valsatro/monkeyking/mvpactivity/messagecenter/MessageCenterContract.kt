/*
 * Declares the message-center view callbacks for user detail and IM user info. The presenter side
 * adds nothing beyond ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.messagecenter

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.ImInfoBean
import com.valsatro.library.bean.UserDetailResult

/**
 * 消息中心Contract
 */
interface MessageCenterContract {

    interface MessageCenterView : LoadingToastView {

        fun showUserDetail(result: UserDetailResult?)

        /*获取IM用户信息异步回调*/
        fun showImInfos(imInfos: MutableList<ImInfoBean>)
    }

    interface MessageCenterPresenter : ErrorHandler {

    }
}
