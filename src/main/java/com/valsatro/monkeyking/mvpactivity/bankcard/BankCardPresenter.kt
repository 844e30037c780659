/*
 * Loads the user's auth details through Retrofit and hands them to the view. The request runs on
 * the io scheduler and is observed on the main thread. A loading dialog covers the call and is
 * dismissed on both success and error.
 */
package com.valsatro.monkeyking.mvpactivity.bankcard

import android.content.Context
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BankCardPresenter(context: Context, view: UserAuthContract.View2) : BasePresenter<UserAuthContract.View2>(context, view), UserAuthContract.Presenter {
    fun loadUserDetail(request: UserDetailRequestBean) {
        val retrofitHelper = RetrofitHelper.getInstance(context)
        // Because doOnSubscribe sits after subscribeOn, showLoadingDialog runs on the thread that
        // calls loadUserDetail.
        retrofitHelper.apiService.getUserAuthDetail(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<UserAuthResult>(this) {
                    override fun onSuccess(response: UserAuthResult) {
                        view.dismissLoadingDialog()
                        view.showUserAuthResult(response)
                    }

                    override fun onError(e: Throwable) {
                        // ResultObserver, which was built with this presenter, handles the error
                        // first; the dialog closes afterwards either way.
                        super.onError(e)
                        view.dismissLoadingDialog()
                    }

                })
    }
}
