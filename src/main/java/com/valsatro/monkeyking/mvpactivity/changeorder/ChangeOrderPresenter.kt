/*
 * Drives a screen that changes an order's time range. initFromIntent takes the order id and start
 * and end times from the launch extras. onStartEndTimeSelected opens SelectDateTimeActivity with
 * the current range, and onActivityResult reads the chosen range back under the same extra keys.
 * Each new range passes through updateTimeRange, which pushes it to the view, and
 * openNetworkSettings submits the stored id and range as a TIME modification. startTime and
 * endTime are the state shared by all of these, so initFromIntent should run first.
 */
package com.valsatro.monkeyking.mvpactivity.changeorder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.OrderModifyRequest
import com.valsatro.library.bean.OrderModifyResult
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.mvpactivity.selectdatetime.SelectDateTimeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

class ChangeOrderPresenter(context: Context, view: ChangeOrderContract.View2) : BasePresenter<ChangeOrderContract.View2>(context, view), ChangeOrderContract.Presenter {

    /**
     * Both hold the range last pushed to the view and stay null until initFromIntent or a
     * selection result sets them.
     */
    private var startTime: Date? = null
    private var endTime: Date? = null

    /**
     * The launch intent is kept so that onStartEndTimeSelected can run initFromIntent again when
     * the stored start has slipped into the past.
     */
    private var intent: Intent? = null
    private var orderId: String? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.logIfNotDebug("MainFragmentPresenter ,onActivityResult, requestCode = $requestCode")
        // The result code is not checked, so any returned data for this request replaces the
        // range; the extras must be present.
        if (data != null && requestCode == REQUEST_CODE_SELECT_DATE_TIME) {
            startTime = data.extras!!.getSerializable("EXTRA_START_DATE") as Date?
            endTime = data.extras!!.getSerializable("EXTRA_END_DATE") as Date?

            updateTimeRange(startTime, endTime)
        }
    }


    /**
     * A start that is already before now is replaced with the next bookable time, the end becomes
     * DateTimeUtils.addTwoDays of that time, and endDate is ignored; otherwise both are kept as
     * given. For example, a start of yesterday is swapped out, while a start of tomorrow keeps its
     * own end. startDate must be non-null.
     */
    fun updateTimeRange(startDate: Date?, endDate: Date?) {
        if (startDate!!.before(Date())) {
            startTime = DateTimeUtils.getNextBookableTime()
            endTime = DateTimeUtils.addTwoDays(startTime)
        } else {
            startTime = startDate
            endTime = endDate
        }
        view?.showStartDate(DateTimeUtils.formatMonthDay(startTime))
        view?.showEndDate(DateTimeUtils.formatMonthDay(endTime))

        // Each time label is the relative day label and the formatted clock time, joined by one
        // space.
        val startTimeLabel = DateTimeUtils.getRelativeDayLabel(startTime) + " " + DateTimeUtils.formatTime(startTime)
        view?.showStartTime(startTimeLabel)
        val endTimeLabel = DateTimeUtils.getRelativeDayLabel(endTime) + " " +  DateTimeUtils.formatTime(endTime)
        view?.showEndTime(endTimeLabel)

        // The duration uses the adjusted fields, not the arguments, so a replaced past range shows
        // its new length.
        view?.showDuration(DateTimeUtils.formatTimePeriod(startTime, endTime, 0))
    }


    fun initFromIntent(intent: Intent?) {
        this.intent = intent
        // Times arrive as strings and are parsed with DateUtil.parseMinuteDate, then go through
        // the same past-start check as a picked range.
        orderId = intent?.getStringExtra("CHANGE_ORDER_INIT_ORDER_ID")
        startTime = DateUtil.parseMinuteDate(intent?.getStringExtra("CHANGE_ORDER_INIT_START_TIME"))
        endTime = DateUtil.parseMinuteDate(intent?.getStringExtra("CHANGE_ORDER_INIT_END_TIME"))
        updateTimeRange(startTime, endTime)
    }

    fun onStartEndTimeSelected(activity: BaseActivity) {
        val selectIntent = Intent(context, SelectDateTimeActivity::class.java)
        // With no start time, nothing is launched.
        if (startTime == null) {
            return
        }
        // A start that has passed since the screen was filled is refreshed by reloading the launch
        // extras. This applies the past-start replacement again and updates the view before the
        // picker receives the range.
        if (startTime?.before(Date()) == true ) {
            initFromIntent(intent)
        }
        // These keys match the ones read in onActivityResult, so the picker receives and returns
        // the range under the same names.
        selectIntent.putExtra("EXTRA_START_DATE", startTime)
        selectIntent.putExtra("EXTRA_END_DATE", endTime)
        LogUtil.logIfNotDebug("onStartEndTimeSelected, startDate =$startTime")
        LogUtil.logIfNotDebug("endDate =$endTime")
        activity.startActivityForResult(selectIntent, REQUEST_CODE_SELECT_DATE_TIME)
    }

    fun openNetworkSettings() {
        // Sends the current order id and range to modifyOrder; the order id is set only when it is
        // non-empty, and type is always TIME.
        val request = OrderModifyRequest()
        if (!TextUtils.isEmpty(orderId)) {
            request.orderid = orderId
        }
        request.type = "TIME"

        val time = OrderModifyRequest.Time()
        time.start = DateUtil.formatDateTime(startTime)
        time.end = DateUtil.formatDateTime(endTime)

        request.time = time
        // The city name comes from UserLocationUtil for the current context.
        request.city = UserLocationUtil(context).selectCityName

        RetrofitHelper.getInstance(context).getApiService().modifyOrder(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(object : Consumer<Disposable> {
                    // Shows the loading dialog when the subscription starts. The call itself runs
                    // on the io scheduler, and results come back on the main thread.
                    override fun accept(disposable: Disposable?) = view.showLoadingDialog()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<OrderModifyResult>(this) {
                    override fun onSuccess(response: OrderModifyResult) {
                        // Posts an empty string on the ORDER_MANAGER_LIST_REFRESH bus channel,
                        // then dismisses the dialog and reports success to the view.
                        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue("")
                        view.dismissLoadingDialog()
                        view.onModifySuccess()
                    }

                })
    }

    companion object {
        /**
         * The request code shared by startActivityForResult and the check in onActivityResult.
         */
        const val REQUEST_CODE_SELECT_DATE_TIME = 111
    }
}
