/*
 * Presenter that fetches user authorization detail from the API and passes it to the view, showing
 * a loading dialog while the request runs.
 */
package com.valsatro.monkeyking.mvpactivity.othermore

import android.content.Context
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OtherMorePresenter(context: Context, view: OtherMoreContract.OtherMoreView)
    : BasePresenter<OtherMoreContract.OtherMoreView>(context, view),
        OtherMoreContract.OtherMorePresenterApi {


    /**
     * Builds request parameters from the bean and subscribes on the io scheduler, then delivers
     * results on the main thread.
     */
    fun loadUserDetail(request: UserDetailRequestBean) {

        // The loading dialog opens on subscribe, and both the success and error callbacks dismiss
        // it.
        RetrofitHelper.getInstance(context).apiService.getUserAuthDetail(
            RetrofitHelper.getInstance(context).buildParams(request))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.showLoadingDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<UserAuthResult>(this@OtherMorePresenter) {
                override fun onSuccess(response: UserAuthResult) {
                    view.dismissLoadingDialog()
                    view.showUserAuth(response)
                }

                // The base observer handles the error before the dialog closes, and nothing is
                // shown to the user as a result.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })

    }

}
