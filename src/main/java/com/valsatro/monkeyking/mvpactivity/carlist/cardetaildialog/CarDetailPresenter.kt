/*
 * Fetches the product detail of one car type at one site for the signed-in user and turns it into
 * the short labels of the car detail sheet. The request carries the type id, the site id and the
 * user's uid; the answer is read on the main thread, the labels are built and handed to the view
 * in a single call.
 */
package com.valsatro.monkeyking.mvpactivity.carlist.cardetaildialog

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CarModeDetailRequest
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The car's labels (gearbox, seats, displacement, level, body, year, emission) for the car detail
 * sheet, from the product detail of the car type at the site.
 */
class CarDetailPresenter(context: Context, view: CarDetailContract.CarDetailView) : BasePresenter<CarDetailContract.CarDetailView>(context, view) {

    /**
     * The site id may be null and is sent as given.
     */
    fun getCarLabels(siteCarTypeId: String, siteId: String?) {
        val request = CarModeDetailRequest()
        request.site_car_type_id = siteCarTypeId
        request.site_id = siteId
        request.user_id = UserPrefs(context).getUid()
        RetrofitHelper.getInstance(context).getApiService()
                .getProductDetail(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CarModeDetailResult>(this) {
                    // Labels keep a fixed order, and missing or empty values are skipped. A
                    // capacity of 5 adds "5座", while 0 or none adds nothing; with gearbox
                    // automatic, capacity 5 and the rest empty the view receives [automatic, 5座].
                    override fun onSuccess(result: CarModeDetailResult?) {
                        val labels = ArrayList<String>()
                        listOf(result?.transmission_name, if ((result?.capacity ?: 0) > 0) "${result?.capacity}座" else null,
                                result?.displacement, result?.level_name, result?.carriage, result?.year,
                                result?.emission_standard_name).forEach { if (!TextUtils.isEmpty(it)) labels.add(it!!) }
                        view.showLabels(labels)
                    }
                })
    }
}
