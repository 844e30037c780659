/*
 * Declares the message-list view callbacks. The presenter calls showError when a page load fails
 * and showUpdateError when a status update fails. The presenter contract adds nothing beyond
 * ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.messagelist

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.MessageResult

/**
 * 消息列表Contract
 */
interface MessageListContract {

    interface MessageListView : LoadingToastView {

        fun showMessages(result: MessageResult)

        fun showError()

        fun showUpdateError()

        fun showResult(result: BaseResult)
    }

    interface MessageListPresenter : ErrorHandler {

    }
}
