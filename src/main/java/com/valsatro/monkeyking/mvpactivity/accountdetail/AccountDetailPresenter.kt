/*
 * Fetches the user's account amount and pages of records from the API service and hands each
 * result to the view. Both methods follow the same pattern. They build a request from UserPrefs
 * data, wrap it with buildParams, run the call on the IO scheduler, and deliver it on the main
 * thread. Failures go to ResultObserver, which is given this presenter as its ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.accountdetail

import android.content.Context
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AccountResult
import com.valsatro.library.bean.GetRecordsRequest
import com.valsatro.library.bean.GetRecordsResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AccountDetailPresenter(context: Context, view:AccountDetailContract.View2):BasePresenter<AccountDetailContract.View2>(context, view),AccountDetailContract.Presenter{

    /**
     * Fixed page size sent with every records request, so each page asks for at most 10 entries.
     */
    private val pageSize = 10

    /**
     * Despite its name, this method requests the account amount, built from
     * UserPrefs.buildUserDetailRequest(), and shows it through showAccount.
     */
    fun openNetworkSettings(){
        val retrofitHelper = RetrofitHelper.getInstance(context)
        val mallService = retrofitHelper.getApiService()

        val bean = UserDetailRequestBean()
        bean.uid = UserPrefs(context).getUid()

        val account = mallService.getAmount(RetrofitHelper.getInstance(context).buildParams(UserPrefs(context).buildUserDetailRequest()))
        // doOnSubscribe sits below subscribeOn, so the loading dialog is shown on the thread that
        // calls subscribe. observeOn(mainThread) lets onSuccess touch the view.
        account
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<AccountResult>(this){
                    override fun onSuccess(result: AccountResult?) {
                        // The dialog is dismissed here only on success; the error path is left to
                        // ResultObserver.
                        view.dismissLoadingDialog()
                        view.showAccount(result)
                    }
                } )

    }

    /**
     * Requests one page of records for the stored uid; page is sent unchanged, so the caller
     * chooses the page number and its base.
     */
    fun loadRecords(page: Int) {
        val retrofitHelper = RetrofitHelper.getInstance(context)
        val mallService = retrofitHelper.getApiService()

        val request = GetRecordsRequest()
        request.uid = UserPrefs(context).getUid()
        request.page = page
        request.page_size = pageSize

        val records = mallService.getRecords(RetrofitHelper.getInstance(context).buildParams(request))
        records
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<GetRecordsResult>(this){
                    override fun onSuccess(result: GetRecordsResult?) {
                        view.dismissLoadingDialog()
                        view.showRecords(result)
                    }
                } )

    }

}
