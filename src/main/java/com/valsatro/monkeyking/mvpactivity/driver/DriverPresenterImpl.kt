/*
 * Fetches a user's auth details over Retrofit with RxJava and hands the result to the view,
 * keeping a loading dialog up for the life of the request.
 */
package com.valsatro.monkeyking.mvpactivity.driver

import android.content.Context
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DriverPresenterImpl(context: Context, view: DriverContract.DriverView):BasePresenter<DriverContract.DriverView>(context, view),
    DriverContract.DriverPresenter {




    fun loadUserDetail(requestBean: UserDetailRequestBean){

        // The request runs on an io thread. doOnSubscribe sits below subscribeOn, so the dialog is
        // shown on the thread that calls this method.
        RetrofitHelper.getInstance(context).apiService.getUserAuthDetail(RetrofitHelper.getInstance(context).buildParams(requestBean))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer{

                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ResultObserver<UserAuthResult>(this){
                override fun onSuccess(response: UserAuthResult) {


                    view.dismissLoadingDialog()

                    view.showAuthResult(response)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })
    }

}
