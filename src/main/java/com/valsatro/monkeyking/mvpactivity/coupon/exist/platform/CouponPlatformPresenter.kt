/*
 * Loads the coupons for the user id in UserPrefs and the stored status, then pushes the result to
 * the view. readArguments sets couponStatus from the fragment arguments; until it runs, requests
 * use status 0. Each response is delivered on the main thread, replaces the coupon list, and
 * decides whether the view shows the list with a footer or an empty or retry state.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist.platform

import android.content.Context
import android.os.Bundle
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponsRequest
import com.valsatro.library.bean.CouponsResult
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.adapter.CouponAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CouponPlatformPresenter(context: Context, view: CouponPlatformContract.View2)
    : BasePresenter<CouponPlatformContract.View2>(context, view), CouponPlatformContract.Presenter {

    private var couponStatus: Int = 0
    private var coupons = ArrayList<CouponBean>()

    fun readArguments(bundle: Bundle?){
        couponStatus = bundle?.getSerializable(TrackingKeys.couponState) as Int
        view.setCouponState(couponStatus)
    }

    fun openNetworkSettings() {
        requestCoupons()
    }

    private fun requestCoupons() {
        val request = CouponsRequest()
        request.user_id = UserPrefs(context).getUserId().toString()
        request.status = couponStatus
        // The request runs on the io scheduler, and results are observed on the main thread so
        // that every view call happens there.
        RetrofitHelper.getInstance(context).getApiService().getUserCoupons(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer {
                    view.setRefreshEnd()
                    view.showLoadingDialog()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CouponsResult>(this) {
                    override fun onSuccess(response: CouponsResult) {
                        view.dismissLoadingDialog()
                        coupons.clear()
                        view.setCouponFooter(false)
                        // The count is posted only for a non-empty result, so observers of that
                        // channel keep their previous value when the list comes back empty.
                        if (response.wk_coupons != null && (response.wk_coupons?.size ?:0)> 0) {
                            // Publishes the platform coupon count to other screens
                            LiveDataBus.get().with("Coupon_Manage_Platform_Count").postValue(response.wk_coupons?.size ?: 0)
                            coupons.addAll(response.wk_coupons ?: ArrayList())
                            // The helper's return value replaces the field, so the list handed to
                            // the view is whatever the helper returns.
                            coupons = CouponAdapter.appendPlaceholderIfNeeded(coupons)
                            view.setCouponFooter(true)
                        }
                        view.setCouponData(coupons)
                        view.setNoDataView(coupons.size == 0, 0)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On failure, the list from the last successful load stays in place. The
                        // empty view with its retry button appears only if nothing had loaded
                        // before.
                        view.setNoDataView(coupons.size == 0, 1)
                        view.dismissLoadingDialog()
                    }

                    override fun showError(e: ApiException?) {
                        view.setNoDataView(coupons.size == 0, 1)
                        super.showError(e)
                    }
                })
    }

}
