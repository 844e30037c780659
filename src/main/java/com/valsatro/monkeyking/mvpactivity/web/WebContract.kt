/*
 * Declares the web screen's contract: view actions the presenter drives, from setting the title
 * and loading URLs to sharing and starting login for a result.
 */
package com.valsatro.monkeyking.mvpactivity.web

import android.content.Intent
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface WebContract {
    interface View2 : LoadingToastView{
        fun closeView()
        fun share(config: String)
        fun setTitle(title: String)
        fun loadUrl(url: String)
        fun startLoginForResult(intent: Intent?, requestCode: Int)
    }
    interface Presenter : ErrorHandler{

    }
}
