/*
 * Fetches one page of the signed-in user's coin records and hands it to the view. Each request
 * carries the stored uid, the caller's page number and a fixed page size of 20. The call runs on
 * an IO thread and its result comes back on the main thread. On success the loading dialog is
 * dismissed before the result is passed on; on failure the inherited error handling runs and the
 * view then receives null.
 */
package com.valsatro.monkeyking.mvpactivity.wookongcoin

import android.content.Context
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.GetWkrecordsRequest
import com.valsatro.library.bean.GetWkrecordsResult
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecordsPresenter(context: Context,view:WookongCoinContract.View2):
        BasePresenter<WookongCoinContract.View2>(context,view),WookongCoinContract.Presenter{

    private val pageSize = 20

    fun loadRecords(page:Int){
        RetrofitHelper.getInstance(context).getApiService().getWkcoinRecords(RetrofitHelper.getInstance(context)
                        .buildParams(GetWkrecordsRequest().apply {
                            uid = UserPrefs(context).getUid()
                            this.page = page
                            page_size = pageSize
                        }))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<GetWkrecordsResult>(this){
                    // Here the view always gets a non-null result, so it can treat null as meaning
                    // that the page failed.
                    override fun onSuccess(result: GetWkrecordsResult) {
                        view.dismissLoadingDialog()
                        view.onRecordsLoaded(result)
                    }

                    // A failed page reaches the view as null, so its refresh or load-more spinner stops.
                    override fun showError(exception: ApiException) {
                        super.showError(exception)
                        view.onRecordsLoaded(null)
                    }
                })
    }
}
