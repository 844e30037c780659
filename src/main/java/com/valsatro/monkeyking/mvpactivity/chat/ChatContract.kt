/*
 * Defines the chat screen's contract: a presenter that handles errors, and a view that receives
 * the shortcut menu entries.
 */
package com.valsatro.monkeyking.mvpactivity.chat

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface ChatContract {
    interface Presenter: ErrorHandler
    interface View2 : LoadingToastView {
        fun onChatMenu(dialogMenu: List<String>?)
    }
}
