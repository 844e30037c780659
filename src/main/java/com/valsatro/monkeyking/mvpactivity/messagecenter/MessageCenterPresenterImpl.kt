/*
 * Runs the message center's two network calls: IM info for a list of usernames, and the current
 * user's detail. Each fetches on the io scheduler, observes on the main thread and shows the
 * loading dialog on subscribe. On success each dismisses the dialog and hands the data straight to
 * the view without storing anything.
 */
package com.valsatro.monkeyking.mvpactivity.messagecenter

import android.content.Context
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ImInfoRequest
import com.valsatro.library.bean.ImInfoResult
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 消息中心Presenter
 */
class MessageCenterPresenterImpl(context: Context, view: MessageCenterContract.MessageCenterView) :
    BasePresenter<MessageCenterContract.MessageCenterView>(context, view), MessageCenterContract.MessageCenterPresenter {

    /*获取IM用户信息接口*/
    fun loadImInfo(imUserNames: List<String>?) {
        //用户名列表为空时不请求
        if (imUserNames?.size ?: 0 == 0) {
            // The elvis binds tighter than ==, so a null list becomes size 0 and also skips the
            // request, not only an empty list.
            return
        }
        val request = ImInfoRequest()
        request.im_usernames = imUserNames

        val api = RetrofitHelper.getInstance(context).apiService
        val params = RetrofitHelper.getInstance(context).buildParams(request)
        api.getImInfos(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { view?.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<ImInfoResult>(this@MessageCenterPresenterImpl) {

                    override fun onSuccess(response: ImInfoResult) {
                        view?.dismissLoadingDialog()
                        // A null ims list reaches the view as an empty mutable list.
                        view?.showImInfos(response.ims.orEmpty().toMutableList())
                    }
                })
    }

    /**
     * Requests the user detail built from the stored UserPrefs and passes the possibly null result
     * to showUserDetail. Unlike the mine screen, nothing is persisted here.
     */
    fun openNetworkSettings() {
        val userUtil = UserPrefs(context)
        val api = RetrofitHelper.getInstance(context).apiService
        val callPhoneRequest = userUtil.buildUserDetailRequest()
        val params = RetrofitHelper.getInstance(context).buildParams(callPhoneRequest)

        api.getUserDetail(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<UserDetailResult>(this) {
                    override fun onSuccess(result: UserDetailResult?) {
                        view.dismissLoadingDialog()
                        view.showUserDetail(result)
                    }
                })
    }
}
