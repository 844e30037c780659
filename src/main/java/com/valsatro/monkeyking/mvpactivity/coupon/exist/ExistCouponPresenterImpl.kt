/*
 * Redeems a coupon code for the stored user. exchange checks the code locally, then starts
 * requestAddCoupon from the IO scheduler. The result comes back on the main thread, where success
 * shows a toast and notifies the view.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AddCouponRequest
import com.valsatro.library.bean.AddCouponsResult
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExistCouponPresenterImpl(context: Context, view: ExistCouponContract.ExistCouponView)
    : BasePresenter<ExistCouponContract.ExistCouponView>(context, view),
        ExistCouponContract.ExistCouponPresenter {

    fun exchange(code: String) {
        if (TextUtils.isEmpty(code)) {
            view.showToast("请输入兑换码")
            return
        }
        // Accepts exactly 8 or exactly 10 letters or digits: "AB12CD34" passes, while a
        // 9-character code or one with a dash is rejected.
        if (!StringUtils.matchesPattern("^[a-zA-Z0-9]{8}$", code) &&
           !StringUtils.matchesPattern("^[a-zA-Z0-9]{10}$", code)) {
            view.showToast("兑换码错误")
            return
        }
        // The wrapping Observable never emits; it only moves the call to requestAddCoupon onto an
        // IO thread.
        Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                requestAddCoupon(code)
            }
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun requestAddCoupon(code: String) {
        val request = AddCouponRequest()
        request.uid = UserPrefs(context).getUid()
        request.couponcode = code
        // Failures go to ResultObserver, with this presenter as its error handler. The subscribe
        // hook does nothing, so no loading dialog appears.
        RetrofitHelper.getInstance(context).getApiService().activateCoupon(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io()).doOnSubscribe(ExistCouponNoopConsumer)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                ResultObserver<AddCouponsResult>(this) {
            override fun onSuccess(response: AddCouponsResult) {
                view.showToast("兑换成功，优惠券已放入您的账户")
                view.onExchangeSuccess()
            }
        })
    }
}
