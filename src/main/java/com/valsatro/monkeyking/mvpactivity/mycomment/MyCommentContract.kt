/*
 * Declares what a comment-detail screen must accept. MyCommentPresenter pushes each field of one
 * loaded comment through these setters, and the loading and toast calls come from
 * LoadingToastView.
 */
package com.valsatro.monkeyking.mvpactivity.mycomment

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CommentAdditionalBean
import com.valsatro.library.bean.ReplyListBean

interface MyCommentContract {
    interface View2 : LoadingToastView {
        fun setCommentId(comId: String?)

        fun setCarType(title: String?)

        fun setCarInfo(info: String?)

        /**
         * Takes an Android View visibility constant; the presenter passes View.VISIBLE only after
         * a successful load.
         */
        fun setBottomLayoutVisibility(visibility: Int)

        fun setConfirmText(confirm: String?)

        fun setReplies(replys: List<ReplyListBean>?)

        fun setAdditionalComments(addts: MutableList<CommentAdditionalBean>?)

        /**
         * Receives the raw float rating; the presenter also derives the title hint from its
         * truncated integer value.
         */
        fun setRating(rate: Float)

        fun setTitleHint(title: String?)

        fun setCommentTime(time: String?)

        fun setCommentContent(content: String?)

        fun setImages(images: MutableList<String>?)
    }
}
