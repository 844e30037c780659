/*
 * Sends order-related requests and hands the replies to other screens through LiveDataBus instead
 * of returning them. Each method fills a request bean, wraps it with buildParams, calls the
 * Retrofit service on the io scheduler and observes on the Android main thread. On success, the
 * result is posted under a key chosen by whether the given activity is an OrderDetailActivity, so
 * the detail screen and list screens each observe their own channel. Errors go to ResultObserver
 * together with the ErrorHandler given at construction.
 */
package com.valsatro.monkeyking.model

import android.content.Context
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.bean.CheckReletRequest
import com.valsatro.library.bean.CheckReletResult
import com.valsatro.library.bean.OrderDetailRequest
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description: 订单相关接口
 */
class OrderRequester(private val context: Context,private val iBasePresenter: ErrorHandler) {

    /**
     * 加载订单详情
     */
    fun loadOrderDetail(orderId:String?,mActivity: BaseActivity) {
        val request = OrderDetailRequest()

        // The uid is read from UserPrefs at call time, and orderId is passed on as given, null
        // included.
        request.uid = UserPrefs(context).getUid()
        request.orderid = orderId
        RetrofitHelper.getInstance(context).getApiService()
                .getOrderDetail(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<OrderDetailResult>(iBasePresenter) {
                    override fun onSuccess(response: OrderDetailResult) {
                        // The activity is used only to choose the key: a call from
                        // OrderDetailActivity posts to the INFO key, and a call from any other
                        // BaseActivity posts to the LIST key.
                        if(mActivity is OrderDetailActivity){
                            LiveDataBus.get().with("ORDER_MODEL_DETAIL_INFO").postValue(response)
                        }else{
                            LiveDataBus.get().with("ORDER_MODEL_DETAIL_LIST").postValue(response)
                        }
                    }
                })
    }

    /**
     * 检查是否可以在续租
     */
    fun checkRelet(orderId: String?, type: String?,mActivity: BaseActivity) {
        val request = CheckReletRequest()
        // Only the order id and type are sent here; unlike loadOrderDetail, this request carries
        // no uid.
        request.setOrder_id(orderId)
        request.setType(type)
        RetrofitHelper.getInstance(context).getApiService()
                .checkOrderModify(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CheckReletResult>(iBasePresenter) {
                    override fun onSuccess(result: CheckReletResult) {
                        if (mActivity is OrderDetailActivity) {
                            LiveDataBus.get().with("ORDER_MODEL_CHECK_RELET_INFO").postValue(result)
                        } else {
                            LiveDataBus.get().with("ORDER_MODEL_CHECK_RELET_LIST").postValue(result)
                        }
                    }
                })
    }

    companion object

}
