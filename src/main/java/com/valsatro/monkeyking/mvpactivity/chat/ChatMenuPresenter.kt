/*
 * Requests an environment value through the shared Retrofit API service and passes it to the chat
 * view's menu callback. The request is subscribed on the IO scheduler and shows the loading dialog
 * as soon as it is subscribed. The result arrives on the main thread, where the dialog is
 * dismissed before the view receives the value.
 */
package com.valsatro.monkeyking.mvpactivity.chat

import android.content.Context

import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ChatMenuRequest
import com.valsatro.library.bean.ChatMenuResult


class ChatMenuPresenter(context: Context, view: ChatContract.View2) : BasePresenter<ChatContract.View2>(context, view), ChatContract.Presenter {
    fun openNetworkSettings() {
        val request = ChatMenuRequest()
        RetrofitHelper.getInstance(context).getApiService().getEnvironmentValue(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<ChatMenuResult>(this) {

                    override fun onSuccess(response: ChatMenuResult) {
                        view.dismissLoadingDialog()
                        // The value is passed on as received.
                        view.onChatMenu(response.value)
                    }
                })
    }
}
