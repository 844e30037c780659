/*
 * Opens the wallet's follow-on pages and keeps the last user detail for the coin page. Three of
 * the four open methods first ask ApiRequestUtils to redirect to login and stop when it returns
 * true; openCouponManage skips that check. onUserDetailLoaded must run before openWkcoinPage for
 * the coin values to be in the bundle.
 */
package com.valsatro.monkeyking.mvpactivity.mywallet

import android.content.Context
import android.os.Bundle
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.monkeyking.mvpactivity.accountdetail.AccountDetailActivity
import com.valsatro.monkeyking.mvpactivity.coupon.exist.CouponManageActivity
import com.valsatro.monkeyking.mvpactivity.myintegral.MyIntegralActivity
import com.valsatro.monkeyking.mvpactivity.wookongcoin.WookongCoinActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils

class WalletPresenter(context: Context, view: WalletContract.WalletView)
    : BasePresenter<WalletContract.WalletView>(context, view),
        WalletContract.WalletPresenterContract {

    private var userDetail: UserDetailResult? = null

    fun openNetworkSettings() {
        if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
            return
        }
        AccountDetailActivity.start(context)
    }

    fun openWkcoinPage() {
        if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
            return
        }
        val bundle = Bundle()
        // With no user detail loaded yet, the page starts with an empty bundle; WKCOIN_TRANSFER is
        // added only when it is non-null.
        userDetail?.run {
            bundle.putString("WKCOIN", account?.wkcoin.toString())
            account?.wkcoin_transfer?.let {
                bundle.putInt("WKCOIN_TRANSFER", it)
            }
        }
        WookongCoinActivity.start(context, bundle)
    }

    fun openCouponManage() {
        CouponManageActivity.start(context)
    }

    fun openMyIntegral() {
        if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
            return
        }
        MyIntegralActivity.start(context)
    }

    fun onUserDetailLoaded(detail: UserDetailResult?) {
        // run returns the Unit of showAccount, so the elvis branch runs only for a null detail,
        // and that case leaves any earlier userDetail in place.
        detail?.run {
            userDetail = this
            view.showAccount(account)
        } ?: view.showEmptyState()
    }
}
