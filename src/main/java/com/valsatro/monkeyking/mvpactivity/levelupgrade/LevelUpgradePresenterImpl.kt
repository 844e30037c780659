/*
 * Sends the level upgrade screen's three requests, each built with RetrofitHelper's buildParams,
 * run on the io scheduler and observed on the main thread. Each request shows the loading dialog
 * on subscribe and closes it on success or error. On success the typed reply goes to one view
 * method: showUserAuthResult, showBaseResult or showSesameResult. Failures go first to
 * ResultObserver, which receives this presenter as its ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.levelupgrade

import android.content.Context
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.SesameResult
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.bean.ZhimaNotifyRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LevelUpgradePresenterImpl(context: Context, view: LevelUpgradeContract.LevelUpgradeView) : BasePresenter<LevelUpgradeContract.LevelUpgradeView>(context, view), LevelUpgradeContract.LevelUpgradePresenter {


    /**
     * Fetches the user's auth detail and passes the UserAuthResult to showUserAuthResult.
     */
    fun submitUserDetail(userDetailRequestBean: UserDetailRequestBean) {
        RetrofitHelper.getInstance(context).apiService.getUserAuthDetail(RetrofitHelper.getInstance(context).buildParams(userDetailRequestBean)
        ).subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<UserAuthResult>(this) {
            override fun onSuccess(response: UserAuthResult) {
                view.dismissLoadingDialog()
                view.showUserAuthResult(response)
            }

            // ResultObserver's handling runs before the dialog is closed; no result is shown to
            // the view on failure.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissLoadingDialog()
            }
        })
    }


    /**
     * Reports a Zhima result to the server through notifyZhimaAuth; the view receives only the
     * plain BaseResult.
     */
    fun notifyZhimaResult(zhimaNotifyRequest: ZhimaNotifyRequest) {
        RetrofitHelper.getInstance(context).apiService.notifyZhimaAuth(RetrofitHelper.getInstance(context).buildParams(zhimaNotifyRequest)
        ).subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<BaseResult>(this) {
            override fun onSuccess(response: BaseResult) {
                view.dismissLoadingDialog()
                view.showBaseResult(response)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissLoadingDialog()
            }
        })
    }


    /**
     * Takes the same UserDetailRequestBean as submitUserDetail but calls checkZhimaAuth, and the
     * reply arrives as a SesameResult.
     */
    fun querySesame(userDetailRequestBean: UserDetailRequestBean) {
        RetrofitHelper.getInstance(context).apiService.checkZhimaAuth(RetrofitHelper.getInstance(context).buildParams(userDetailRequestBean)
        ).subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<SesameResult>(this) {
            override fun onSuccess(response: SesameResult) {
                view.dismissLoadingDialog()
                view.showSesameResult(response)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissLoadingDialog()
            }
        })
    }


}
