/*
 * Defines what the comment list screen must render and what its presenter must handle; the
 * presenter adds nothing beyond ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean

interface CommentListContract {
    interface View2: LoadingToastView {
        fun showComments(marks: ArrayList<MarksBean>)

        /**
         * The presenter passes 0 after a success and 1 after a failure.
         */
        fun updateEmptyView(check: Boolean, errorType: Int)

        fun showTypeTabs(titleTypes: ArrayList<CommentTypeCheckBean>)

        fun showLoadingMore()

        fun showNoMore()
    }

    interface Presenter: ErrorHandler {

    }
}
