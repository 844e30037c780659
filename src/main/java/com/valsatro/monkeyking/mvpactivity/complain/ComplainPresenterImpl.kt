/*
 * Sends a product feedback work sheet for an order and reports the outcome to the complaint view.
 * The request combines the caller's arguments with the stored user id. It is sent on the IO
 * scheduler, and its result is delivered on the main thread.
 */
package com.valsatro.monkeyking.mvpactivity.complain

import android.content.Context
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserFeedbackRequest
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComplainPresenterImpl(context: Context, view: ComplainContract.ComplainView)
    : BasePresenter<ComplainContract.ComplainView>(context, view),
        ComplainContract.ComplainPresenter {

    fun submitFeedback(orderId: String, content: String, type: String) {
        val request = UserFeedbackRequest()
        request.order_id = orderId
        request.feedback = content
        request.type = type
        // This category is fixed, so every submission from here is filed as product feedback.
        request.work_sheet_type = "PRODUCT_FEEDBACK"
        request.userphone = UserPrefs(context).getUid()
        // A loading dialog opens when the subscription starts. Failures go to ResultObserver, with
        // this presenter as its error handler.
        RetrofitHelper.getInstance(context).getApiService().addWorksheet(RetrofitHelper.getInstance(context).buildParams(request))
            .subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() })
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            ResultObserver<BaseResult>(this) {
            // Closes the dialog opened in doOnSubscribe before telling the view to finish.
            override fun onSuccess(response: BaseResult) {
                view.dismissLoadingDialog()
                view.onSubmitSuccess()
            }
        })
    }
}
