/*
 * Declares the contract between the comment-sending screen and its presenter. The view shows
 * images, the remaining word count, a store hint and the camera, and exposes four ratings, the
 * comment text and the selected images for the presenter to read when the comment is submitted.
 */
package com.valsatro.monkeyking.mvpactivity.sendcomment

import android.text.Spanned
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.SelectorImageFlagBean

class SendCommentContract {
    interface SendCommentView : LoadingToastView {
        fun showSelectedImages(listStr: ArrayList<String>)
        fun showWordCount(words: String)
        fun showStoreHint(spanned: Spanned)
        fun openCamera()
        fun finishPage()
        val rate: Float
        val rate1: Float
        val rate3: Float
        val rate2: Float
        val comment: String
        val selectedImages: ArrayList<SelectorImageFlagBean>?
    }

    interface SendCommentPresenter : ErrorHandler
}
