/*
 * Defines the image viewer's view, which receives a possibly null list of image strings, and an
 * empty presenter marker over ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.showbigimage

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface ShowBigImageContract {

    interface ShowBigImageView : LoadingToastView {
        fun showImages(imageList: List<String>?)
    }

    interface ShowBigImagePresenterMarker : ErrorHandler
}
