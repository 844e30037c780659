/*
 * Loads one page of integral records for the stored user and passes the result to the view. The
 * request goes through the Retrofit service on an io thread and its answer arrives on the main
 * thread. Both success and failure end in showRecords, with null on failure.
 */
package com.valsatro.monkeyking.mvpactivity.myintegral

import android.content.Context
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.GetJFRecordsRequest
import com.valsatro.library.bean.GetJFRecordsResult
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class IntegralPresenter(context: Context, view: IntegralContract.IntegralView)
    : BasePresenter<IntegralContract.IntegralView>(context, view),
        IntegralContract.IntegralPresenterContract {

    /**
     * Fixed page size sent with every request; callers choose only the page number.
     */
    private val pageSize = 20

    fun loadRecords(page: Int) {
        // Inside run, this is the RetrofitHelper, so the observer below names
        // this@IntegralPresenter to get the presenter.
        RetrofitHelper.getInstance(context).run {
            val request = GetJFRecordsRequest()
            request.uid = UserPrefs(context).getUid()
            request.page = page
            request.page_size = pageSize
            // doOnSubscribe sits below subscribeOn, so the loading dialog is shown on the thread
            // that subscribes, not on an io thread.
            getApiService().getJfRecords(buildParams(request))
                    .debounce(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { view.showLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<GetJFRecordsResult>(this@IntegralPresenter) {

                        // result is nullable here, so a null body reaches the view the same way a
                        // failure does.
                        override fun onSuccess(result: GetJFRecordsResult?) {
                            view.dismissLoadingDialog()
                            view.showRecords(result)
                        }

                        // A failed load reaches the view as null, so the refresh or load-more ends.
                        override fun showError(exception: ApiException?) {
                            super.showError(exception)
                            view.showRecords(null)
                        }
                    })
        }
    }
}
