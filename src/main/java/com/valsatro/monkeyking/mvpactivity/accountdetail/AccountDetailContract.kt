/*
 * Declares the two sides of the account detail screen: a view that shows account and record
 * results plus loading and toasts, and an error-handling presenter.
 */
package com.valsatro.monkeyking.mvpactivity.accountdetail

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.AccountResult
import com.valsatro.library.bean.GetRecordsResult

class AccountDetailContract {
    interface View2: LoadingToastView {
        fun showAccount(result: AccountResult?)
        fun showRecords(result: GetRecordsResult?)
    }

    interface Presenter : ErrorHandler {

    }
}
