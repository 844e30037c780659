/*
 * Loads the product detail of one store car type and shows its prices on the calendar.
 * handleIntent sets up navigation, stores both ids and loads. reload repeats the same request with
 * the stored ids. The request is serialized with Gson and sent through CarLib's blocking
 * postRequest on the io scheduler, and the result is handled on the main thread.
 */
package com.valsatro.monkeyking.mvpactivity.priceinfo

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CarModeDetailRequest
import com.valsatro.monkeyking.network.CarLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The daily prices of a car type at a store (the product detail's prices) for the price calendar.
 */
class PriceInfoPresenter(context: Context, view: PriceInfoContract.View) : BasePresenter<PriceInfoContract.View>(context, view) {

    /**
     * Both ids are null when the extra is missing and are sent as they are.
     */
    private var siteCarTypeId: String? = null
    private var siteId: String? = null

    fun handleIntent(intent: Intent) {
        view.setupNavigation()
        siteCarTypeId = intent.getStringExtra("site_car_type_id")
        siteId = intent.getStringExtra("site_id")
        reload()
    }

    fun reload() {
        val request = CarModeDetailRequest()
        request.site_car_type_id = siteCarTypeId
        request.site_id = siteId
        // fromCallable runs the blocking call only when the chain is subscribed, on the io
        // scheduler.
        Observable.fromCallable { CarLib.getInstance(context).postRequest(Gson().toJson(request), "product/app/get_detail", PriceInfoResult::class.java) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<PriceInfoResult>(this) {
                    override fun onSuccess(result: PriceInfoResult?) {
                        view.dismissLoadingDialog()
                        val prices = result?.prices
                        // No-data shows when prices is null or its others list is empty. Non-null
                        // prices are still passed on, so an empty others list shows both.
                        view.setNoDataVisible(prices?.others.isNullOrEmpty())
                        if (prices != null) view.showPrices(prices)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Both failure paths end in the no-data state after the base handling.
                        view.setNoDataVisible(true)
                    }

                    override fun showError(e: ApiException) {
                        super.showError(e)
                        // Covers API errors that ResultObserver reports apart from onError.
                        view.setNoDataVisible(true)
                    }
                })
    }
}
