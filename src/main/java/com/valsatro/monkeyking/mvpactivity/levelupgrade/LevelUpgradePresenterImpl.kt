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
import java.util.concurrent.TimeUnit

/**
 * All three calls follow one pattern: show the loading dialog, then dismiss it in both onSuccess
 * and onError before the reply or error goes further.
 */
class LevelUpgradePresenterImpl(context: Context, view: LevelUpgradeContract.LevelUpgradeView) : BasePresenter<LevelUpgradeContract.LevelUpgradeView>(context, view), LevelUpgradeContract.LevelUpgradePresenter {


    /**
     * Sends the user details; the UserAuthResult goes to showUserAuthResult.
     */
    fun submitUserDetail(userDetailRequestBean: UserDetailRequestBean) {
        RetrofitHelper.getInstance(getContext()).api.userAuth(RetrofitHelper.getInstance(getContext()).buildParams(userDetailRequestBean)
        ).b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b()).a({ getView().showLoadingDialog() }).a(AndroidSchedulers.mainThread()).a(object : ResultObserver<UserAuthResult>(this) {
            override fun onSuccess(response: UserAuthResult) {
                getView().dismissLoadingDialog()
                getView().showUserAuthResult(response)
            }

            // super.onError runs first so the shared error handling still happens, then the dialog
            // is closed.
            override fun onError(e: Throwable) {
                super.onError(e)
                getView().dismissLoadingDialog()
            }
        })
    }


    /**
     * Reports a Zhima result; only a plain BaseResult comes back, passed to showBaseResult.
     */
    fun notifyZhimaResult(zhimaNotifyRequest: ZhimaNotifyRequest) {
        RetrofitHelper.getInstance(getContext()).api.zhimaNotify(RetrofitHelper.getInstance(getContext()).buildParams(zhimaNotifyRequest)
        ).b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b()).a({ getView().showLoadingDialog() }).a(AndroidSchedulers.mainThread()).a(object : ResultObserver<BaseResult>(this) {
            override fun onSuccess(response: BaseResult) {
                getView().dismissLoadingDialog()
                getView().showBaseResult(response)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView().dismissLoadingDialog()
            }
        })
    }


    /**
     * Sends the same UserDetailRequestBean as submitUserDetail but reads back a SesameResult.
     */
    fun querySesame(userDetailRequestBean: UserDetailRequestBean) {
        RetrofitHelper.getInstance(getContext()).api.sesame(RetrofitHelper.getInstance(getContext()).buildParams(userDetailRequestBean)
        ).b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b()).a({ getView().showLoadingDialog() }).a(AndroidSchedulers.mainThread()).a(object : ResultObserver<SesameResult>(this) {
            override fun onSuccess(response: SesameResult) {
                getView().dismissLoadingDialog()
                getView().showSesameResult(response)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView().dismissLoadingDialog()
            }
        })
    }


}
