/*
 * Declares the wallet view, which shows an account or an empty state on top of loading and toasts,
 * plus its presenter contract.
 */
package com.valsatro.monkeyking.mvpactivity.mywallet

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.AccountBean

interface WalletContract {

    interface WalletView : LoadingToastView {

        fun showAccount(account: AccountBean?)

        fun showEmptyState()
    }

    interface WalletPresenterContract : ErrorHandler
}
