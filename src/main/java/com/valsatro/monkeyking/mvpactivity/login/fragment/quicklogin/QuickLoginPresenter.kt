/*
 * Presenter for the quick-login page; it adds nothing to BasePresenter beyond binding the page's
 * view type.
 */
package com.valsatro.monkeyking.mvpactivity.login.fragment.quicklogin

import android.content.Context
import com.valsatro.library.base.BasePresenter

class QuickLoginPresenter(context: Context, view: QuickLoginContract.View2) : BasePresenter<QuickLoginContract.View2>(context, view)
