/*
 * Moves an order's end time earlier in two steps against the API service. calculateDifference
 * sends a CalcRequest to get the cost difference for the new end time. modifyOrder then submits
 * the change. Both use type "ADVANCE", leave orderid unset when id is null or empty, and run on IO
 * with results delivered on the main thread. Errors go to ResultObserver with this presenter as
 * its ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.advance

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CalcRequest
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.OrderModifyRequest
import com.valsatro.library.bean.OrderModifyResult
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.UserLocationUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AdvancePresenter(context: Context, view: AdvanceContract.View2) : BasePresenter<AdvanceContract.View2>(context, view), AdvanceContract.Presenter {
    companion object

    /**
     * time becomes end_time as given, and the app channel from ChannelUtils is attached to the
     * calculation request.
     */
    fun calculateDifference(id: String?, time: String?) {
        val calculateRequest = CalcRequest()
        calculateRequest.end_time = time
        if (!TextUtils.isEmpty(id)) {
            calculateRequest.orderid = id
        }
        calculateRequest.type = "ADVANCE"
        calculateRequest.channel = ChannelUtils.getAppChannel(context)

        val retrofitHelper = RetrofitHelper.getInstance(context)
        val mallService = retrofitHelper.getApiService()
        val calc = mallService.calcOrder(RetrofitHelper.getInstance(context).buildParams(calculateRequest))
        calc
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CalcResult>(this){
                    // Only response.difference is passed on; it may be null, matching
                    // showDifference's nullable parameter.
                    override fun onSuccess(response: CalcResult) {
                        view.dismissLoadingDialog()
                        view?.showDifference(response.difference)
                    }
                } )
    }

    /**
     * The new end time is wrapped in an OrderModifyRequest.Time as its end field, and the city is
     * always the select city, never a return city.
     */
    fun modifyOrder(id: String?, time: String?) {
        val modifyRequest = OrderModifyRequest()
        if (!TextUtils.isEmpty(id)) {
            modifyRequest.orderid = id
        }
        modifyRequest.type = "ADVANCE"
        val timeBean = OrderModifyRequest.Time()
        timeBean.end = time
        modifyRequest.time = timeBean
        modifyRequest.city = UserLocationUtil(context).selectCityName

        val retrofitHelper = RetrofitHelper.getInstance(context)
        val mallService = retrofitHelper.getApiService()
        val orderModifyResult = mallService.modifyOrder(RetrofitHelper.getInstance(context).buildParams(modifyRequest))
        orderModifyResult
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<OrderModifyResult>(this){
                    // The response body is not read; a successful emission alone is reported to
                    // the view as onModifySuccess.
                    override fun onSuccess(response: OrderModifyResult) {
                        view.dismissLoadingDialog()
                        view.onModifySuccess()

                    }
                } )
    }

}
