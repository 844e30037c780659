/*
 * Handles renewing an order to a new end time. calculateRelet asks the server for the price
 * difference and shows it. submitRenew sends the modification, and when the reply says payment is
 * due it chains into loadOrderDetail. That call keeps open the loading dialog raised by
 * submitRenew until the detail arrives, then tells the view to show the order detail. When no
 * payment is due the page closes with a toast, and each call sends failures to a ResultObserver
 * that uses this presenter as its error handler.
 */
package com.valsatro.monkeyking.mvpactivity.relet

import android.content.Context
import android.text.TextUtils

import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CalcRequest
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.OrderDetailRequest
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderModifyRequest
import com.valsatro.library.bean.OrderModifyResult
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


class ReletPresenter(context: Context, view: ReletContract.ReletView)
    : BasePresenter<ReletContract.ReletView>(context, view), ReletContract.ReletPresenterApi {

    //calc, modify, ordreDetail

    fun calculateRelet(orderId: String?, endTime: String?) {

        val request = CalcRequest()
        request.end_time = endTime
        // A null or empty orderId leaves orderid unassigned on the request rather than setting it
        // to an empty value.
        if (!TextUtils.isEmpty(orderId))
            request.orderid = orderId
        request.type = "RELET"
        request.channel = ChannelUtils.getAppChannel(context)

        RetrofitHelper.getInstance(context).getApiService().calcOrder(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CalcResult>(this) {

                    override fun onSuccess(response: CalcResult) {
                        view.dismissLoadingDialog()
                        if (view != null) {
                            view!!.showDifference(response.difference)
                        }
                    }
                })
    }

    fun submitRenew(orderId: String?, endTime: String?) {

        val request = OrderModifyRequest()
        if (!TextUtils.isEmpty(orderId))
            request.orderid = orderId
        request.type = "RELET"
        val time = OrderModifyRequest.Time()
        time.end = endTime
        request.time = time
        // The city sent is the user's selected city from UserLocationUtil, not one taken from the
        // order.
        request.city = UserLocationUtil(context).selectCityName

        RetrofitHelper.getInstance(context).getApiService().modifyOrder(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<OrderModifyResult>(this) {
                    override fun onSuccess(response: OrderModifyResult) {
                        // need_pay equal to 1 sends the flow on to fetch the order detail with the
                        // dialog still showing. Any other value is treated as finished and closes
                        // the page.
                        if (response.need_pay == 1) {
                            loadOrderDetail(orderId)
                        } else {
                            view.dismissLoadingDialog()
                            // vip equal to 1 picks the pay-later toast; any other value gets the
                            // plain renewal success toast.
                            if (response.vip == 1) view.showToast("您是V8用户，享受先用车后付费特权")
                            else
                                view.showToast("续租成功")
                            view.closeRenewPage()
                        }
                    }
                })
    }

    /**
     * There is no doOnSubscribe here, so when it follows submitRenew the dialog shown there stays
     * up and is dismissed on this success. The fetched detail itself is not handed to the view.
     */
    fun loadOrderDetail(orderId: String?) {

        val orderRequest = OrderDetailRequest()
        val userPrefs = UserPrefs(context)
        orderRequest.uid = userPrefs.getUid()
        orderRequest.orderid = orderId

        RetrofitHelper.getInstance(context).getApiService().getOrderDetail(RetrofitHelper.getInstance(context).buildParams(orderRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<OrderDetailResult>(this) {

                    override fun onSuccess(response: OrderDetailResult) {
                        view.dismissLoadingDialog()
                        view.showOrderDetail()
                    }
                })
    }

    companion object
}
