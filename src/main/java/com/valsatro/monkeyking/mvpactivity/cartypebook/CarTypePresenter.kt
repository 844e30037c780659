/*
 * Loads one car type's offers across the selected city's stores for a rental window, and hands a
 * chosen offer on to the order form. handleIntent must run before loadData so that the car type id
 * used for filtering is set. loadData shows the city and times, requests every car type for that
 * city and window, keeps only the rows with that id, and shows the first row's picture and
 * details. The time pickers replace both dates and call loadData again. selectCarType writes the
 * offer and its store as JSON to AppConfigStore before OrderSubmitActivity starts.
 */
package com.valsatro.monkeyking.mvpactivity.cartypebook

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.example.calendarlibrary.util.DateTimeUtils
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CarTypesGetListRequest
import com.valsatro.library.bean.CarTypesGetListResult
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.GsonHelper
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.mvpactivity.ordersubmit.OrderSubmitActivity
import com.valsatro.monkeyking.mvpdialog.selectdatetime.SelectDateTimeMVPDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * One car type (extra "car_type_id") at every store of the chosen city for the chosen times; a
 * store's offer goes to the order form.
 */
class CarTypePresenter(context: Context, view: CarTypeContract.CarTypeView) : BasePresenter<CarTypeContract.CarTypeView>(context, view) {

    private var carTypeId: String? = null
    /**
     * The window starts at DateTimeUtils.getNextBookableTime(). endDate is derived from that
     * initial start only once, at construction; after that, each pick sets both dates.
     */
    private var startDate: Date = DateTimeUtils.getNextBookableTime()
    private var endDate: Date = DateTimeUtils.addTwoDays(startDate)

    fun handleIntent(intent: Intent) {
        // When the extra is missing this is null, and the filter in loadData then keeps only rows
        // whose car_type_id is also null.
        carTypeId = intent.getStringExtra("car_type_id")
    }

    fun loadData() {
        val location = UserLocationUtil(context)
        // A blank name is shown when no city is selected, but the request below still sends the
        // raw value, which may be null.
        view.setCityName(location.selectCityName ?: "")
        view.setDateTimes(DateTimeUtils.formatMonthDay(startDate), DateTimeUtils.formatTime(startDate), DateTimeUtils.formatMonthDay(endDate),
                DateTimeUtils.formatTime(endDate), DateTimeUtils.formatTimePeriod(startDate, endDate, 0))
        val request = CarTypesGetListRequest()
        request.city = location.selectCityName
        request.from_time = DateTimeUtils.formatDateTime(startDate)
        request.to_time = DateTimeUtils.formatDateTime(endDate)
        // The loading dialog is shown on subscription and dismissed in onSuccess; error handling
        // is left to ResultObserver.
        RetrofitHelper.getInstance(context).getApiService()
                .getProductList(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CarTypesGetListResult>(this) {
                    override fun onSuccess(result: CarTypesGetListResult?) {
                        view.dismissLoadingDialog()
                        // Only rows with the requested car type id are kept, and each kept row
                        // carries its own site. A null result or null cartypes leaves stores null.
                        val stores = result?.cartypes?.filter { it.car_type_id == carTypeId }
                        // The car header comes from the first matching row only, with a blank
                        // picture or name when those are missing. With no match the header is left
                        // as it was, while showStores still gets the empty list and the no-data
                        // title.
                        stores?.firstOrNull()?.let {
                            view.showCarInfo(it.pics?.firstOrNull() ?: "", it.car_type_name ?: "",
                                    CommonUtil.buildCarDesc(it.transmission_name, it.capacity, it.displacement, it.transmission ?: ""))
                        }
                        view.showStores(stores, result?.app_msg, "当前时间段该车型暂无可租门店")
                    }
                })
    }

    fun onStartTimeClick() {
        chooseTimes(1)
    }

    fun onEndTimeClick() {
        chooseTimes(2)
    }

    /**
     * tab 1 opens the dialog on the start time and 2 on the end time. The picked pair replaces
     * both dates and loadData fetches again. The context must be a FragmentActivity or the cast
     * throws.
     */
    private fun chooseTimes(tab: Int) {
        SelectDateTimeMVPDialog.newDateTimeDialog(startDate, endDate, tab, object : SelectDateTimeMVPDialog.DateResultListener {
            override fun onResult(startTime: Date, endTime: Date) {
                startDate = startTime
                endDate = endTime
                loadData()
            }
        }, (context as FragmentActivity).supportFragmentManager)
    }

    /**
     * The order form reads the store's offer the way the car list hands it over.
     */
    fun selectCarType(bean: CartypesBean?) {
        // Without a bean or a site nothing happens. The site is given the row's id as text (id 57
        // becomes "57") before it is serialised, so the stored site JSON carries it.
        val site = bean?.site ?: return
        site.car_type_id = bean.id.toString()
        // Both JSON values are written before the order form is started, which then reads the
        // offer from them.
        AppConfigStore(context).setCarTypeJson(GsonHelper().entityToJson(bean))
        AppConfigStore(context).setCarSiteJson(GsonHelper().entityToJson(site))
        OrderSubmitActivity.start(context)
    }
}
