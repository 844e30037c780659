/*
 * Sends two user requests over Retrofit with RxJava, an update and a details fetch, and routes
 * each reply to its own view method. Both follow one pattern: build params, run on io, show the
 * loading dialog on subscribe, deliver on the main thread, and hide the dialog on success or
 * error.
 */
package com.valsatro.monkeyking.mvpactivity.email

import android.content.Context
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.bean.UserUpdataRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EmailPresenterImpl(context: Context, view: EmailContract.EmailView):BasePresenter<EmailContract.EmailView>(context, view),EmailContract.EmailPresenter {



    /**
     * 修改
     *
     * */
    fun updateUser(requestBean:UserUpdataRequest){
        // The body comes from buildParams on the request bean. The reply is a plain BaseResult,
        // passed unchanged to showUpdateResult.
        RetrofitHelper.getInstance(context).apiService.updateUser(RetrofitHelper.getInstance(context).buildParams(requestBean))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer{
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ResultObserver<BaseResult>(this){
                override fun onSuccess(response: BaseResult) {

                    view.dismissLoadingDialog()

                    view.showUpdateResult(response)

                }

                override fun onError(e: Throwable) {
                    // The base error handling from ResultObserver runs first, then the dialog
                    // closes. On failure the view gets no update result.
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })
    }

    /**
     * 请求用户信息
     *
     * */
    fun loadUserDetail(requestBean: UserDetailRequestBean){


        // This is the same call as the driver screen's details fetch, but the result goes to
        // showDetailResult.
        RetrofitHelper.getInstance(context).apiService.getUserAuthDetail(RetrofitHelper.getInstance(context).buildParams(requestBean))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer{
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ResultObserver<UserAuthResult>(this){
                override fun onSuccess(response: UserAuthResult) {

                    view.dismissLoadingDialog()

                    view.showDetailResult(response)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })
    }

}
