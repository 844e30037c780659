package com.valsatro.monkeyking.mvpactivity.idcardauth.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valsatro.library.base.BasePresenter
import com.valsatro.monkeyking.mvpactivity.idcardauth.IdCardActivity

/**
 * Opens the ID-card verification from the page that needs it (start/open, with that page's name)
 * and drives it: it tells the screen that page and starts the ID-card scanner, whose result comes
 * back to the screen's onActivityResult.
 */
class AuthenticationNavigator(context: Context, view: AuthenticationContract.View2) :
        BasePresenter<AuthenticationContract.View2>(context, view) {

    private var activity: Activity? = null

    fun bindActivity(activity: Activity) {
        this.activity = activity
        view.setFromPage(activity.intent.getStringExtra(FROM_PAGE))
    }

    fun scanIdCard() {
        activity?.startActivityForResult(Intent(activity, IdCardActivity::class.java), SCAN_REQUEST)
    }

    companion object {
        private const val FROM_PAGE = "FROM_PAGE"
        // The screen ignores results of request code 1.
        private const val SCAN_REQUEST = 2

        fun start(context: Context, fromPage: String) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java).putExtra(FROM_PAGE, fromPage))
        }

        fun open(context: Context, fromPage: String) = start(context, fromPage)
    }
}
