/*
 * Defines the calls a presenter uses to fill the comments dialog and to end its pull-to-refresh
 * and load-more states.
 */
package com.valsatro.monkeyking.mvpdialog.commnetdialog

import android.text.SpannableStringBuilder
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.bean.RateBean
import java.util.ArrayList

interface CommentsContract {

    /**
     * The store's comments under a car type card: store header, score, type tabs and the paged list.
     */
    interface CommentsView : LoadingToastView {
        fun setStoreInfoVisible(flag: Boolean)
        fun setStoreName(storeName: SpannableStringBuilder)
        fun setStoreAddress(address: String)
        fun setStoreTime(time: String)
        fun setAmount(amount: String)
        fun setDepositDesc(isVisible: Boolean, desc: String)
        fun setRateInfo(data: RateBean)
        fun setCommentTypes(data: ArrayList<CommentTypeCheckBean>)
        fun setMarks(data: ArrayList<MarksBean>)
        /**
         * state is 0 after a successful load and 1 after a failed one, as CommentsPresenter passes
         * it. isEmpty is true when only the header placeholder is in the list.
         */
        fun setEmptyState(isEmpty: Boolean, state: Int)
        fun finishRefresh()
        fun finishLoadMore()
        fun finishLoadMoreWithNoMoreData()
    }
}
