/*
 * Loads one user's coupons of a given state twenty at a time and turns each response into view
 * updates. loadCoupons resets paging on refresh and calls requestCoupons. requestCoupons builds
 * the request from status, page and the stored user id, runs it on the io scheduler and handles
 * the result on the main thread. Pages pile up in coupons; a short or empty page marks the end of
 * the list. Errors show the retry view only while nothing is loaded.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.history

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
import com.valsatro.monkeyking.mvpactivity.coupon.history.CouponHistoryContract.CouponHistoryPresenter
import com.valsatro.monkeyking.mvpactivity.coupon.history.CouponHistoryContract.CouponHistoryView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class CouponHistoryPresenterImpl(context: Context, view: CouponHistoryView) : BasePresenter<CouponHistoryView>(context, view), CouponHistoryPresenter {
    private var status: Int = 0
    /**
     * The next page to request, starting at 1. It moves forward only after a page that returned
     * coupons.
     */
    private var page = 1
    private var coupons = ArrayList<CouponBean>()

    fun readArguments(args: Bundle?) {
        // Must run before the first load, since status is sent with every request. The value is
        // also handed to the view for its adapter.
        status = args?.getSerializable(TrackingKeys.couponState) as Int
        view.setCouponState(status)
    }

    fun loadCoupons(refresh: Boolean) {
        // Load-more leaves page as it is, so it fetches the page after the last one that returned
        // data.
        if (refresh) page = 1
        requestCoupons(refresh)
    }

    private fun requestCoupons(refresh: Boolean) {
        val couponsRequest = CouponsRequest()
        couponsRequest.user_id = UserPrefs(context).getUserId().toString()
        couponsRequest.status = status
        couponsRequest.page = page
        // Twenty is also the size below which a response counts as the last page.
        couponsRequest.page_size = 20
        RetrofitHelper.getInstance(context).getApiService()
                .getUserCoupons(RetrofitHelper.getInstance(context).buildParams(couponsRequest) as Map<String, String>)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> {
                    view.showLoadingDialog()
                    // The refresh and load-more spinners stop as soon as the request is
                    // subscribed, so the loading dialog alone shows progress.
                    view.setRefreshEnd()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CouponsResult>(this@CouponHistoryPresenterImpl) {
                    override fun onSuccess(couponsResult: CouponsResult) {
                        view.dismissLoadingDialog()
                        // Every successful response, even an empty one, is posted to observers of
                        // the coupon_count channel.
                        LiveDataBus.get().with("coupon_count").postValue(couponsResult)
                        if (refresh) {
                            coupons.clear()
                            view.setCouponFooter(false)
                        }
                        if (couponsResult.coupons != null && (couponsResult.coupons?.size ?: 0) > 0) {
                            coupons.addAll(couponsResult.coupons?: ArrayList())
                            // For example, 15 coupons on page 1 are added, the list is padded by
                            // appendPlaceholderIfNeeded, load-more is removed and page becomes 2.
                            // A full page of 20 only advances the page.
                            if ((couponsResult.coupons?.size?:0) < 20) {
                                coupons = CouponAdapter.appendPlaceholderIfNeeded(coupons)
                                view.setCouponNoMore()
                                view.setCouponFooter(true)
                            }
                            page++
                            view.setCouponData(coupons)
                            view.setNoDataView(coupons.size == 0, 0)
                        } else {
                            // An empty page after a page that had coupons also ends the list. An
                            // empty first refresh leaves coupons empty, which shows the no-data
                            // view with model 0.
                            if (page > 1) {
                                coupons = CouponAdapter.appendPlaceholderIfNeeded(coupons)
                                view.setCouponNoMore()
                                view.setCouponFooter(true)
                            }
                            view.setCouponData(coupons)
                            view.setNoDataView(coupons.size == 0, 0)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Coupons already loaded stay visible on error. Only an empty list
                        // switches to the retry view, model 1.
                        view.setNoDataView(coupons.size == 0, 1)
                        view.dismissLoadingDialog()
                    }

                    override fun showError(exception: ApiException) {
                        view.setNoDataView(coupons.size == 0, 1)
                        super.showError(exception)
                    }
                })
    }

    companion object {


    }
}
