/*
 * What the reply and additional-comment presenter drives on its screen: title, hint, submit button
 * state and submission.
 */
package com.valsatro.monkeyking.mvpactivity.addreplycomment

import com.valsatro.library.base.LoadingToastView

interface AddReplyContract {
    interface View2 : LoadingToastView {
        fun setHint(hint: String)

        fun onCommentSubmitted()

        fun setSubmitEnabled(b: Boolean)

        fun setToolbarTitle(title: String)
    }
}
