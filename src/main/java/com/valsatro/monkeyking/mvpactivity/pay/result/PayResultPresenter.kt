/*
 * Asks the server for the outcome of a payment and hands it to the result view. queryPayResult
 * builds a request from the stored uid, the pay method and the trade number. It sends the request
 * on an io thread and delivers the answer on the main thread through a ResultObserver, which takes
 * this presenter as its error handler.
 */
package com.valsatro.monkeyking.mvpactivity.pay.result

import android.content.Context

import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.PayQueryRequest
import com.valsatro.library.bean.PayQueryResult
import com.valsatro.library.util.UserPrefs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


class PayResultPresenter(context: Context, view: PayResultContract.PayResultView)
    : BasePresenter<PayResultContract.PayResultView>(context, view), PayResultContract.PayResultPresenterApi {

    fun queryPayResult(payMethod: Int, payTn: String) {
        val request = PayQueryRequest()
        val userPrefs = UserPrefs(context)
        request.uid = userPrefs.getUid()
        request.pay_method = payMethod
        request.out_trade_no = payTn

        // A failed call ends in the observer's error path instead
        // of onSuccess. The loading dialog is shown on subscribe and dismissed here only after the
        // result is shown.
        RetrofitHelper.getInstance(context).getApiService().queryPay(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view?.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<PayQueryResult>(this) {
                    override fun onSuccess(data: PayQueryResult?) {
                        // data may be null, and it is passed on unchanged, so the view must render
                        // a null result.
                        view?.showPayResult(data)
                        view?.dismissLoadingDialog()
                    }
                })
    }
}
