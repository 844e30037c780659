/*
 * Drives an order detail screen: it asks OrderRequester for an order, takes results from
 * LiveDataBus observers, caches the order in fields and pushes it to the view in two passes. The
 * first pass fills the parts every order shares, and the second applies a layout chosen by the
 * order's status. The cached order, its sites and its relet bean then steer the click handlers,
 * which open payment, comment, store, map, relet and other screens. Several of those screens are
 * opened for a result, and refreshAfterResult reloads the order when they return. A registered
 * broadcast receiver reloads when a push message names the shown order, and onDestroy unregisters
 * it. Detail and relet-check results are handled only by the observers that observeData attaches.
 */
package com.valsatro.monkeyking.mvpactivity.orderdetail

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.example.calendarlibrary.util.DateTimeUtils
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.CheckReletResult
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.OrderBaseRequest
import com.valsatro.library.bean.OrderDetailRequest
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderShareResult
import com.valsatro.library.bean.OrdersBean
import com.valsatro.library.bean.ReletBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.model.OrderRequester
import com.valsatro.monkeyking.mvpactivity.advance.AdvanceActivity
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity
import com.valsatro.monkeyking.mvpactivity.changeorder.ChangeOrderActivity
import com.valsatro.monkeyking.mvpactivity.checkcarlist.CheckCarListActivity
import com.valsatro.monkeyking.mvpactivity.complain.ComplainActivity
import com.valsatro.monkeyking.mvpactivity.cost.CostActivity
import com.valsatro.monkeyking.mvpactivity.ordercancel.OrderCancelActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.mvpactivity.relet.ReletActivity
import com.valsatro.monkeyking.mvpactivity.sendcomment.SendCommentActivity
import com.valsatro.monkeyking.mvpactivity.orderaccept.OrderAcceptActivity
import com.valsatro.monkeyking.mvpactivity.storeinfo.StoreInfoActivity
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.DialogUtils
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.valsatro.monkeyking.view.IOSdialog
import com.jeremyliao.livedatabus.LiveDataBus
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Presenter bound to an OrderDetailContract view. Several methods cast context to
 * OrderDetailActivity, Activity or FragmentActivity, so context has to be the hosting activity and
 * not an application context.
 */
class OrderDetailPresenter(context: Context, view: OrderDetailContract.OrderDetailView) : BasePresenter<OrderDetailContract.OrderDetailView>(context, view), OrderDetailContract.OrderDetailPresenterApi {

    /**
     * Set from the ORDER_ID extra, then replaced by the orderid of each bound detail. Every
     * request and the push filter use it, and it stays null if the extra is absent.
     */
    private var orderId: String? = null

    /**
     * Latest detail received from the bus. It is null until the first result arrives, so every
     * click handler treats it as optional.
     */
    private var orderDetail: OrderDetailResult? = null
    /**
     * Pickup and return sites of the latest detail; openStoreInfo and refreshSites read them.
     */
    private var pickupSite: SiteBean? = null
    private var returnSite: SiteBean? = null

    /**
     * Status of the latest detail, compared against ORDER_STATUS_4 in the detail observer.
     */
    private var status: Int? = null

    /**
     * Non-null while the order carries a relet. It switches onAdvanceClick between advancing the
     * return and offering to cancel the relet, onPayRelet between checking and paying, and the
     * relet flag on the advance/relet card.
     */
    private var reletBean: ReletBean? = null

    /**
     * From the LOCATION_MODIFY extra, defaulting to false; handed to setCancelVisible each time a
     * detail is bound.
     */
    private var locationModify: Boolean = false

    /**
     * Reloads the detail when a status-change broadcast carries a JSON extra whose orderid equals
     * the shown orderId. Messages for other orders and empty extras are ignored, and JSON that
     * fails to parse is only logged.
     */
    private val orderStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when {
                intent != null && intent.action == "BROADCAST_JPUSH_ORDER_STATUS_CHANGED" -> {
                    when {
                        intent.hasExtra("cn.jpush.android.EXTRA") -> {
                            val message = intent.extras!!.getString("cn.jpush.android.EXTRA")
                            if (!TextUtils.isEmpty(message)) {
                                try {
                                    val obj = NBSJSONObjectInstrumentation.init(message)
                                    val orderId = obj.optString("orderid")
                                    // optString returns an empty string for a missing key, so a
                                    // message without orderid never matches a non-empty orderId.
                                    if (TextUtils.equals(this@OrderDetailPresenter.orderId, orderId)) {
                                        loadOrderDetail()
                                    }
                                } catch (e: Exception) {
                                    LogUtil.logIfNotDebug("OrderDetailPresenter error")
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both loadOrderDetail and loadReletDetail delegate to this requester. It is built with this
     * presenter as well as the context.
     */
    private val orderRepository: OrderRequester = OrderRequester(context, this)

    companion object {

    }

    /**
     * A null intent leaves orderId null and locationModify false.
     */
    override fun parseIntent(intent: Intent?) {
        orderId = intent?.getStringExtra("ORDER_ID")
        locationModify = intent?.getBooleanExtra("LOCATION_MODIFY", false) ?: false
        LogUtil.logIfNotDebug("OrderDetailPresenter --- orderID: $orderId")
    }

    /**
     * The extras are read first so that loadOrderDetail has the id to request.
     */
    override fun initWithIntent(intent: Intent?) {
        parseIntent(intent)
        loadOrderDetail()
    }

    /**
     * Both observers are tied to the activity's lifecycle, so they stop delivering once it is
     * destroyed. One handles order details and the other handles relet checks.
     */
    override fun observeData(mActivity: OrderDetailActivity) {
        LiveDataBus.get().with("ORDER_MODEL_DETAIL_INFO", OrderDetailResult::class.java).observe(mActivity, object : Observer<OrderDetailResult> {
            // Caches the detail, its status and its relet before binding, because the status
            // binders read reletBean and the click handlers read the cached fields.
            // bindOrderDetail runs before dispatchByStatus, so the per-status layout is applied
            // over the shared fields.
            override fun onChanged(orderDetail: OrderDetailResult?) {
                orderDetail?.let {
                    this@OrderDetailPresenter.orderDetail = it
                    this@OrderDetailPresenter.status = it.status
                    this@OrderDetailPresenter.reletBean = it.relet

                    bindOrderDetail(it)

                    dispatchByStatus(it)

                    // For ORDER_STATUS_4, showNetworkError is called only when AuthStatusStore
                    // allows it. A detail with is_car_rentable equal to 0 then calls
                    // hideNetworkError afterwards, so that is the last call the view receives.
                    if (status == OrdersBean.ORDER_STATUS_4) {
                        val authStatusStore = AuthStatusStore(context)
                        if (authStatusStore.isAuthAllowed) {
                            view.showNetworkError()
                        }
                    }

                    if (it.is_car_rentable() == 0) {
                        view.hideNetworkError()
                    }

                    view.setCancelVisible(locationModify)
                }

                // Runs whether or not a detail arrived, so a null value still clears the loading
                // dialog.
                view.dismissLoadingDialog()
                view.showEmptyView()
            }
        })
        LiveDataBus.get().with("ORDER_MODEL_CHECK_RELET_INFO", CheckReletResult::class.java).observe(mActivity, object : Observer<CheckReletResult> {
            // ReletActivity is opened with request code 4098 only when neither a phone contact nor
            // a payment is needed. A null result takes both other branches, showing the dialog and
            // reloading. For example, need_tel 1 with need_pay 0 shows only the dialog, and
            // need_tel 0 with need_pay 1 only reloads.
            override fun onChanged(checkResult: CheckReletResult?) {
                if (checkResult != null && checkResult.need_tel == 0 && checkResult.need_pay == 0) {
                    // The cached detail and the deadline are posted to the bus before the activity
                    // is started.
                    LiveDataBus.get().with("ORDER_DETAIL").postValue(orderDetail)
                    LiveDataBus.get().with("RELET_DEADLINE").postValue(checkResult.last_time)
                    val intent = Intent(context, ReletActivity::class.java)
                    (context as Activity?)?.startActivityForResult(intent, 4098)
                } else {
                    if (checkResult == null || checkResult.need_tel != 0) {
                        DialogUtils.showContinueRentDialog(context as FragmentActivity)
                    }

                    if (checkResult == null || checkResult.need_pay != 0) {
                        loadOrderDetail()
                    }
                }
                view.dismissLoadingDialog()
            }
        })
    }

    /**
     * Every returning screen triggers a full reload whatever its codes, since requestCode and
     * resultCode are not inspected.
     */
    override fun refreshAfterResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loadOrderDetail()
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, so the failure is caught and
     * logged. This lets onDestroy run even when registerStatusReceiver did not.
     */
    override fun onDestroy() {
        try {
            context.unregisterReceiver(orderStatusReceiver)
        } catch(e: Exception) {
            LogUtil.logIfNotDebug("onDestroy unregisterReceiver error")
        }
    }

    /**
     * Listens for the push status action on the presenter's context; onDestroy is the matching
     * unregister.
     */
    override fun registerStatusReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_JPUSH_ORDER_STATUS_CHANGED")
        context.registerReceiver(orderStatusReceiver, intentFilter)
    }

    /**
     * The cast throws ClassCastException if context is not an OrderDetailActivity. The detail
     * observer dismisses the dialog when a value arrives.
     */
    override fun loadOrderDetail() {
        view.showLoadingDialog()
        orderRepository.loadOrderDetail(orderId, context as OrderDetailActivity)
    }

    /**
     * Base error handling runs first, then the empty view is hidden.
     */
    override fun onApiException(apiExcpetion: ApiException) {
        super.onApiException(apiExcpetion)
        view.hideEmptyView()
    }

    /**
     * Requests a relet check tagged RELET. The relet-check observer in observeData dismisses the
     * dialog shown here.
     */
    override fun loadReletDetail() {
        view.showLoadingDialog()
        orderRepository.checkRelet(orderId, "RELET", context as OrderDetailActivity)
    }

    /**
     * Sends the order id to the cancel-relet API on the io scheduler and handles the reply on the
     * main thread. The dialog shows at subscribe time, and on success it is dismissed and the
     * detail reloaded so that reletBean and the cards update.
     */
    override fun cancelRelet() {
        val request = OrderBaseRequest()
        request.order_id = orderId
        RetrofitHelper.getInstance(context).getApiService().cancelOrderRelet(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this) {
                    override fun onSuccess(t: BaseResult) {
                        view.dismissLoadingDialog()
                        loadOrderDetail()
                    }
                })
    }

    /**
     * Requests share content for the order using the stored user id. It follows the same threading
     * and dialog pattern as cancelRelet and hands the result to showOrderShare.
     */
    override fun shareOrder() {
        val request = OrderDetailRequest()
        request.uid = UserPrefs(context).getUid()
        request.orderid = orderId
        RetrofitHelper.getInstance(context).getApiService().applyOrderShare(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<OrderShareResult>(this) {
                    override fun onSuccess(t: OrderShareResult) {
                        view.dismissLoadingDialog()
                        view.showOrderShare(t)
                    }
                })
    }

    /**
     * Fills the parts shared by every status. As side effects it sets pickupSite, returnSite and
     * orderId from the detail. It also calls refreshSites, which reads the orderDetail field that
     * the observer assigns before this method runs.
     */
    private fun bindOrderDetail(orderDetail: OrderDetailResult) {
        // 订单主信息
        val transmissionDis = CommonUtil.buildCarDesc(orderDetail.transmission_name, orderDetail.capacity, orderDetail.displacement, orderDetail.transmission)
        val picUrl = orderDetail.pic ?: ""
        val brandName = orderDetail.type ?: ""
        view.showOrderInfo(picUrl, brandName, transmissionDis)

        // 时长
        val startTimeMonthDay = DateTimeUtils.formatMonthDayFromString(orderDetail.start_time)
        // The label becomes 今天 when the start falls on today and the weekday otherwise, followed
        // by the formatted hour and minute; the end time below follows the same rule.
        val startTimeWeekDay = (if (DateUtil.isToday(DateUtil.parseDate(orderDetail.start_time))) "今天" else DateUtil.getWeekday(orderDetail.start_time))
        val startTimeString = "$startTimeWeekDay ${DateUtil.formatHourMinute(orderDetail.start_time)}"

        val endTimeMonthDay = DateTimeUtils.formatMonthDayFromString(orderDetail.end_time)
        val endTimeMonthDay1 = DateUtil.formatMonthDay(orderDetail.end_time)
        val endTimeWeekDay = (if (DateUtil.isToday(DateUtil.parseDate(orderDetail.end_time))) "今天" else DateUtil.getWeekday(orderDetail.end_time))
        val endTimeString = "$endTimeWeekDay ${DateUtil.formatHourMinute(orderDetail.end_time)}"

        // Duration text spans start_time to end_time.
        val durationString = DateTimeUtils.formatTimePeriodString(orderDetail.start_time, orderDetail.end_time, 0)

        view.showOrderBanner(startTimeMonthDay, startTimeString, endTimeMonthDay, endTimeString, durationString)

        // 取车
        pickupSite = orderDetail.site
        // Any positive send_service_mile selects door delivery (上门送车) over store pickup (到店取车).
        // The return side mirrors this with return_service_mile.
        val takeTypeTitle = (if (orderDetail.send_service_mile > 0f) "上门送车" else "到店取车")
        // A missing city or name falls back to empty, so a null site yields " - ".
        val takeSiteName = "${pickupSite?.city ?: ""} - ${pickupSite?.name ?: ""}"
        val takeSiteAddress = orderDetail.address ?: ""
        view.showOrderTip(takeTypeTitle, takeSiteName, takeSiteAddress)

        // 还车
        returnSite = orderDetail.return_site
        val returnTypeTitle = (if (orderDetail.return_service_mile > 0f) "上门取车" else "到店还车")
        val returnSiteName = "${returnSite?.city ?: ""} - ${returnSite?.name ?: ""}"
        val returnSiteAddress = orderDetail.return_address ?: ""
        view.showBillingInfo(returnTypeTitle, returnSiteName, returnSiteAddress)
        // Runs only after both sites are set, because it compares their phone numbers.
        refreshSites()

        // 订单信息
        orderId = orderDetail.orderid
        val orderId = orderDetail.orderid ?: ""
        val submitTime = orderDetail.submit_time ?: ""
        view.showOrderField(orderId, DateUtil.formatTime(submitTime))

        // 温馨提示
        val orderDescription = orderDetail.order_description
        // The label 温馨提示 and a space fill indexes 0 to 4, and highlightWarning styles the first
        // four. An empty warm text gives an empty string.
        val promote = if (!TextUtils.isEmpty(orderDescription?.warm)) "温馨提示 ${orderDescription?.warm}" else ""
        val promotes = highlightWarning(promote)
        view.showPriceText(promotes)

        // Uses the field just updated from the detail, not the local copy.
        view.setShareInfo(orderDetail.share, this.orderId)

        // The first flag is remote above 0, and the second is status 4 or 5.
        view.setButtonEnabled(orderDetail.remote > 0, orderDetail.status == OrdersBean.ORDER_STATUS_4 || orderDetail.status == OrdersBean.ORDER_STATUS_5)

        view.showOrderId(orderDescription?.update_cancel)
    }

    /**
     * Styles the first four characters bold, 13dp and red, and the rest 11dp and grey. Strings
     * shorter than four characters, including the empty one from bindOrderDetail, are returned
     * unstyled. For example, "温馨提示 请带驾照" has length 9, so 0..4 is the label and 4..9 is the space
     * plus the text.
     */
    private fun highlightWarning(s: String): SpannableString {
        val spannableString = SpannableString(s)
        if (spannableString.length < 4) {
            return spannableString
        }

        // Exclusive flags stop the spans from growing when text is inserted at their edges.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.dpToPx(context, 13.0f)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_ff3434)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.dpToPx(context, 11.0f)), 4, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)), 4, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Fills the cost card with the bill total, then the car and violation deposits found by type.
     * A missing bill or deposit is formatted from an empty string, and missing status or unfreeze
     * text becomes empty.
     */
    private fun bindDeposit(orderDetail: OrderDetailResult) {
        // 订单总价
        view.showNotice(MoneyFormatter().formatMoney(orderDetail.bill?.total_amount
                ?: ""))

        // 车辆押金
        val deposit = CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_CAR")
        val carDeposit = MoneyFormatter().formatMoney(deposit?.amount?.toString() ?: "")
        val carDepositStatus = deposit?.status_name ?: ""
        val detail = deposit?.unfreeze_description ?: ""
        view.showPhoneNumbers(carDeposit, carDepositStatus, detail)

        // 违章押金
        val deposit2 = CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_ILLEGAL")
        val illegalDeposit = MoneyFormatter().formatMoney(deposit2?.amount?.toString() ?: "")
        val illegalDepositStatus = deposit2?.status_name ?: ""
        val detail2 = deposit2?.unfreeze_description ?: ""
        view.showExtraInfo(illegalDeposit, illegalDepositStatus, detail2)
    }

    /**
     * Any status without a branch leaves the per-status parts as an earlier binding or the initial
     * layout set them.
     */
    private fun dispatchByStatus(orderDetail: OrderDetailResult) {
        val orderStatus = orderDetail.status

        when(orderStatus) {

            OrdersBean.ORDER_STATUS_1 -> bindWaitingPayment(orderDetail) // 待支付

            OrdersBean.ORDER_STATUS_2 -> bindCancelled(orderDetail) // 已取消

            OrdersBean.ORDER_STATUS_4 -> bindDepositPending(orderDetail) // 待支付车辆押金

            OrdersBean.ORDER_STATUS_5 -> bindIllegalDepositPending(orderDetail) // 待支付违章押金

            OrdersBean.ORDER_STATUS_6 -> bindSettlement(orderDetail) // 待结算

            OrdersBean.ORDER_STATUS_7 -> bindReturning(orderDetail) // 已还车

            OrdersBean.ORDER_STATUS_10 -> bindCompleted(orderDetail) // 已完成

        }
    }

    /**
     * Slide step 1. The header amount comes from the RENT entry, and the auto-cancel time is
     * passed with the description. The pay tips card is the only status-specific card shown, and
     * the cost card stays hidden.
     */
    private fun bindWaitingPayment(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(true, 1)

        // header order status
        view.setHeaderOrderStatus(false)

        // header amount
        val payRent = CommonUtil.findDeposit(orderDetail, "RENT")
        val rent = MoneyFormatter().formatMoney(payRent?.amount?.toString() ?: "")
        view.setHeaderAmount(true, rent)

        // refresh
        view.setRefreshing(true)

        // header desc
        val headerDescription = orderDetail.order_description
        view.setHeaderDescriptions(true, headerDescription?.header ?: "", orderDetail.auto_cancel_time
                ?: "")

        // header btn
        view.setHeaderBtn(true, "确认支付")

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(true, headerDescription?.promote)

        // cost
        view.setCostCardStatus(false)

        // service card show
        view.setServiceCard(true, orderDetail.optional_service_names)

        // question
        view.setQuestionCard(true, "支付过程遇到问题？", headerDescription?.problem)

        // progress
        view.setProgressVisible(true)

        // advance, relet
        view.setAdvanceAndReletCard(false)

        // editable
        view.setEditable(false)

        // comment
        view.setCommentVisible(false)

        // share
        view.setShareVisible(true)
    }

    /**
     * Slide step 2. The header amount, description and button appear only when the DEPOSIT_FOR_CAR
     * entry has enabled equal to 1; a missing entry counts as 0 and hides them. The cost card is
     * bound in either case.
     */
    private fun bindDepositPending(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(true, 2)

        // header order status
        view.setHeaderOrderStatus(false)

        // header amount
        val carCheckDeposit = CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_CAR")
        val carDeposit = carCheckDeposit?.enabled ?: 0
        if (carDeposit == 1) {
            val cost = MoneyFormatter().formatMoney(carCheckDeposit?.amount?.toString() ?: "")
            view.setHeaderAmount(true, cost)

            // refresh
            view.setRefreshing(false)

            // header desc
            val headerDescription = orderDetail.order_description
            view.setHeaderDescriptions(true, headerDescription?.header ?: "")

            // header btn
            view.setHeaderBtn(true, "支付车辆押金")
        } else {
            view.setHeaderAmount(false)

            // refresh
            view.setRefreshing(false)

            // header desc
            view.setHeaderDescriptions(false)

            // header btn
            view.setHeaderBtn(false)
        }

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(false)

        // cost
        view.setCostCardStatus(true, true)

        // cost card
        bindDeposit(orderDetail)

        // service card show
        view.setServiceCard(true, orderDetail.optional_service_names)

        // question
        view.setQuestionCard(true, "用车前遇到问题？", orderDetail.order_description?.problem)

        // progress
        view.setProgressVisible(true)

        // advance, relet
        view.setAdvanceAndReletCard(false)

        // editable
        view.setEditable(false)

        // comment
        view.setCommentVisible(false)

        // share
        view.setShareVisible(true)
    }

    /**
     * Slide step 3, with the same enabled check applied to DEPOSIT_FOR_ILLEGAL. This is the only
     * binder that shows the advance/relet card. Its relet flag comes from the cached reletBean, so
     * the observer sets that field before dispatching.
     */
    private fun bindIllegalDepositPending(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(true, 3)

        // header order status
        view.setHeaderOrderStatus(false)

        // header amount
        val illDeposit = CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_ILLEGAL")
        val illegalDeposit = illDeposit?.enabled ?: 0
        if (illegalDeposit == 1) {
            val cost = MoneyFormatter().formatMoney(illDeposit?.amount?.toString() ?: "")
            view.setHeaderAmount(true, cost)

            // refresh
            view.setRefreshing(false)

            // header desc
            val headerDescription = orderDetail.order_description
            view.setHeaderDescriptions(true, headerDescription?.header ?: "")

            // header btn
            view.setHeaderBtn(true, "支付违章押金")
        } else {
            view.setHeaderAmount(false)

            // refresh
            view.setRefreshing(false)

            // header desc
            view.setHeaderDescriptions(false)

            // header btn
            view.setHeaderBtn(false)
        }

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(false)

        // cost
        view.setCostCardStatus(true, true)

        // cost card
        bindDeposit(orderDetail)

        // service card show
        view.setServiceCard(true, orderDetail.optional_service_names)

        // question
        view.setQuestionCard(true, "用车中遇到问题？", orderDetail.order_description?.problem)

        // progress
        view.setProgressVisible(false)

        // advance, relet
        val inUseDescription = orderDetail.order_description?.relet_advance ?: ""
        // The flags are: a relet is present, advance_return_enabled equals 1, and renew_enabled
        // equals 1. Any other value counts as disabled.
        view.setAdvanceAndReletCard(true, inUseDescription, reletBean != null, orderDetail.advance_return_enabled == 1, orderDetail.renew_enabled == 1)

        // editable
        view.setEditable(true)

        // comment
        view.setCommentVisible(false)

        // share
        view.setShareVisible(true)
    }

    /**
     * Slide step 4. The header shows the bill total and a settle button, which onActionClick maps
     * to the acceptance screen.
     */
    private fun bindSettlement(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(true, 4)

        // header order status
        view.setHeaderOrderStatus(false)

        // header amount
        val totalAmount = orderDetail.bill?.total_amount ?: ""
        view.setHeaderAmount(true, MoneyFormatter().formatMoney(totalAmount))

        // refresh
        view.setRefreshing(true)

        // header desc
        val headerView = orderDetail.order_description
        view.setHeaderDescriptions(true, headerView?.header ?: "")

        // header btn
        view.setHeaderBtn(true, "确认结算")

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(false)

        // cost
        view.setCostCardStatus(true, true)

        // cost card
        bindDeposit(orderDetail)

        // service card show
        view.setServiceCard(true, orderDetail.optional_service_names)

        // question
        view.setQuestionCard(true, "结算过程遇到问题？", orderDetail.order_description?.problem)

        // progress
        view.setProgressVisible(false)

        // advance, relet
        view.setAdvanceAndReletCard(false)

        // editable
        view.setEditable(true)

        // comment
        view.setCommentVisible(false)

        // share
        view.setShareVisible(true)
    }

    /**
     * Slide step 5. When the order already has marks, the header is cleared, matching
     * onActionClick doing nothing for status 7 in that case. Without marks, the header prompts for
     * a review and its button opens the comment screen.
     */
    private fun bindReturning(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(true, 5)

        // header order status
        view.setHeaderOrderStatus(false)

        if (hasMarks(orderDetail)) {
            // header amount
            view.setHeaderAmount(false)

            // refresh
            view.setRefreshing(false)

            // header desc
            view.setHeaderDescriptions(false)

            // header btn
            view.setHeaderBtn(false)
        } else {
            // header amount
            view.setHeaderAmount(false)

            // refresh
            view.setRefreshing(false)

            // header desc
            view.setHeaderDescriptions(true, "请为我们的服务进行评价，期待您再次使用星途出行")

            // header btn
            view.setHeaderBtn(true, "评价送积分")
        }

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(false)

        // cost
        view.setCostCardStatus(true, false)

        // cost card
        bindDeposit(orderDetail)

        // service card show
        view.setServiceCard(true, orderDetail.optional_service_names)

        // question
        view.setQuestionCard(true, "还车后遇到问题？", orderDetail.order_description?.problem)

        // progress
        view.setProgressVisible(false)

        // advance, relet
        view.setAdvanceAndReletCard(false)

        // editable
        view.setEditable(true)

        // comment
        view.setCommentVisible(true)

        // share
        view.setShareVisible(true)
    }

    /**
     * True only for a non-empty marks list; a null detail or a null list counts as empty.
     */
    private fun hasMarks(result: OrderDetailResult?) = (result?.marks?.size ?: 0) > 0

    /**
     * No slide step. With marks, the button offers another booking, which opens the car list.
     * Without marks it asks for a review, matching the status 10 branch of onActionClick.
     */
    private fun bindCompleted(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(false)

        // header order status
        view.setHeaderOrderStatus(true, "已完成")

        if (hasMarks(orderDetail)) {
            // header amount
            view.setHeaderAmount(false)

            // refresh
            view.setRefreshing(false)

            // header desc
            view.setHeaderDescriptions(true, "感谢您的信任，期待您再次使用星途出行")

            // header btn
            view.setHeaderBtn(true, "再次预订")
        } else {
            // header amount
            view.setHeaderAmount(false)

            // refresh
            view.setRefreshing(false)

            // header desc
            view.setHeaderDescriptions(true, "请为我们的服务进行评价，期待您再次使用星途")

            // header btn
            view.setHeaderBtn(true, "评价送积分")
        }

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(false)

        // cost
        view.setCostCardStatus(true, false)

        // cost card
        bindDeposit(orderDetail)

        // service card show
        view.setServiceCard(true, orderDetail.optional_service_names)

        // question
        view.setQuestionCard(true, "还车后遇到问题？", orderDetail.order_description?.problem)

        // progress
        view.setProgressVisible(false)

        // advance, relet
        view.setAdvanceAndReletCard(false)

        // editable
        view.setEditable(true)

        // comment
        view.setCommentVisible(true)

        // share
        view.setShareVisible(true)
    }

    /**
     * Hides the service, question and share cards and offers another booking, which onActionClick
     * maps to the car list.
     */
    private fun bindCancelled(orderDetail: OrderDetailResult) {
        // order slide status
        view.setOrderSlideStatus(false)

        // header order status
        view.setHeaderOrderStatus(true, "已取消")

        // header amount
        view.setHeaderAmount(false)

        // refresh
        view.setRefreshing(false)

        // header desc
        val desc = orderDetail.order_description?.header ?: ""
        view.setHeaderDescriptions(true, desc)

        // header btn
        view.setHeaderBtn(true, "再次预订")

        // pay
        view.setPayVisible(true)

        // order status
        view.setPayTipsCard(false)

        // cost
        view.setCostCardStatus(true, false)

        // cost card
        bindDeposit(orderDetail)

        // service card show
        view.setServiceCard(false)

        // question
        view.setQuestionCard(false)

        // progress
        view.setProgressVisible(false)

        // advance, relet
        view.setAdvanceAndReletCard(false)

        // editable
        view.setEditable(false)

        // comment
        view.setCommentVisible(false)

        // share
        view.setShareVisible(false)
    }

    /**
     * Header button handler that switches on the cached detail's status, so nothing happens before
     * a detail arrives. Each branch matches the button text set by the status binders; for
     * example, status 5 opens the cashier with DEPOSIT_FOR_ILLEGAL.
     */
    fun onActionClick(activity: Activity) {
        when (orderDetail?.status) {

            OrdersBean.ORDER_STATUS_1 -> openCashier(activity, "RENT") // 待支付

            OrdersBean.ORDER_STATUS_2 -> openCarList(activity) // 已取消

            OrdersBean.ORDER_STATUS_4 -> openCashier(activity, "DEPOSIT_FOR_CAR") // 待支付车辆押金

            OrdersBean.ORDER_STATUS_5 -> openCashier(activity, "DEPOSIT_FOR_ILLEGAL") // 待支付违章押金

            OrdersBean.ORDER_STATUS_6 -> openSettlement(activity) // 待结算

            // With marks present, this branch does nothing, matching the hidden header button.
            OrdersBean.ORDER_STATUS_7 -> if (!hasMarks(orderDetail)) {
                openSendComment(activity)
            } // 已还车

            OrdersBean.ORDER_STATUS_10 ->
                if (hasMarks(orderDetail)) openCarList(activity) else openSendComment(activity) // 已完成

        }
    }

    /**
     * Starts the screen with the presenter context and the cached detail, and does nothing if no
     * detail is cached.
     */
    private fun openSettlement(activity: Activity) {
        orderDetail?.let {
            OrderAcceptActivity.start(context, it)
        }
    }

    /**
     * The comment screen's ids go through the bus with setValue, so they are set synchronously
     * before it starts. Its result returns under code 4101, and refreshAfterResult then reloads.
     */
    private fun openSendComment(activity: Activity) {
        val map = HashMap<String, String?>()
        map.put("SEND_COMMENT_ORDER_ID", orderDetail?.orderid)
        map.put("SEND_COMMENT_OWNER_ID", orderDetail?.ownerid)
        LiveDataBus.get().with("SEND_COMMENT_MAP_KEY").setValue(map)
        activity.startActivityForResult(Intent(context, SendCommentActivity::class.java), 4101)
    }

    private fun openCarList(activity: Activity) {
        activity.startActivity(Intent(activity, CarListActivity::class.java))
    }

    /**
     * A null orderId is sent as an empty string.
     */
    private fun openCashier(activity: Activity, payType: String) {
        CashierDeskActivity.start(activity, payType, orderId ?: "", "订单详情")
    }

    /**
     * Type TAKE selects the pickup site and any other value the return site. A missing site or id
     * posts an empty string before StoreInfoActivity starts.
     */
    fun openStoreInfo(type: String) {
        val siteid = if (type == "TAKE") pickupSite?.siteid ?: "" else returnSite?.siteid ?: ""

        LiveDataBus.get().with("STORE_INFO_SITE_ID").postValue(siteid)

        val intent = Intent(context, StoreInfoActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Uses the same TAKE rule as openStoreInfo. A missing location becomes LocationBean(0.0, 0.0)
     * and a missing address becomes empty, and both go to the map chooser along with the user's
     * GPS location.
     */
    fun openMap(type: String) {

        val address = (if (type == "TAKE") orderDetail?.address ?: "" else orderDetail?.return_address ?: "")
        val location = (if (type == "TAKE") orderDetail?.location ?: LocationBean(0.0, 0.0) else orderDetail?.return_location ?: LocationBean(0.0, 0.0))

        val userLocationUtil = UserLocationUtil(context)
        MapHelper(context).showMapChooser(context, userLocationUtil.gpsLocation, location, address)
    }

    /**
     * Falls back to the customer-service web chat when the order has no im info or no detail is
     * cached. Otherwise the chat is opened for this order.
     */
    fun openImChat() {
        val imInfo = orderDetail?.im
        if (imInfo == null) {
            WebViewLauncher.openCustomerServiceChat(context)
        } else {
            ChatHelper.instance.openChatWithOrder(context as FragmentActivity, orderDetail)
        }
    }

    fun openComplain() {
        val intent = Intent(context, ComplainActivity::class.java)
        intent.putExtra("ORDER_ID", orderId)
        context.startActivity(intent)
    }

    /**
     * Opened for result 4099, so returning from the cancel screen reloads the detail.
     */
    fun openCancel(activity: Activity) {
        val intent = Intent(activity, OrderCancelActivity::class.java)
        intent.putExtra("ORDER_ID", orderId)
        activity.startActivityForResult(intent, 4099)
    }

    /**
     * Passes the current id and times as the change screen's starting values, using result code
     * 4100.
     */
    fun openChangeOrder(activity: Activity) {
        val intent = Intent(activity, ChangeOrderActivity::class.java)
        intent.putExtra("CHANGE_ORDER_INIT_ORDER_ID", orderId)
        intent.putExtra("CHANGE_ORDER_INIT_START_TIME", orderDetail?.start_time)
        intent.putExtra("CHANGE_ORDER_INIT_END_TIME", orderDetail?.end_time)
        activity.startActivityForResult(intent, 4100)
    }

    /**
     * The bill is posted to the bus before CostActivity starts.
     */
    fun openCost() {
        val billChannel = LiveDataBus.get().with("ORDER_BILL")
        billChannel.postValue(orderDetail?.bill)

        val intent = Intent(context, CostActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The whole detail goes into the intent, which putExtra accepts only because OrderDetailResult
     * has a Parcelable or Serializable type.
     */
    fun openCheckCarList() {
        val intent = Intent(context, CheckCarListActivity::class.java)
        intent.putExtra("ORDER_DETAIL", orderDetail)
        context.startActivity(intent)

    }

    /**
     * Without a relet, it hands the detail over the bus and opens AdvanceActivity for result 4097.
     * With a relet, the button acts as cancel-relet and asks for confirmation first, and only the
     * positive button calls cancelRelet.
     */
    fun onAdvanceClick() {
        if (reletBean == null) {
            LiveDataBus.get().with("ORDER_DETAIL").postValue(orderDetail)
            val intent = Intent(context, AdvanceActivity::class.java)
            (context as Activity?)?.startActivityForResult(intent, 4097)
        } else {
            IOSdialog.AlertDialog(this.context)
                    .builder()
                    .setTitle("提示")
                    .setMsg("确定要取消续租？", true)
                    .setNegativeButton("暂不取消") {

                    }.setPositiveButton("确定取消") {
                        cancelRelet()
                    }.show()
        }
    }

    /**
     * Without a relet, it runs the relet check, whose observer chooses between ReletActivity, a
     * dialog and a reload. With a relet, it goes straight to the cashier with PAY_RELET.
     */
    fun onPayRelet() {
        if (reletBean == null) {
            loadReletDetail()
        } else {
            CashierDeskActivity.start(context, "PAY_RELET", orderId ?: "", "订单详情")
        }
    }

    /**
     * Equal phone numbers on both sites, including both null, select showOrderDetail, and
     * different numbers select refreshOrderDetail. Nothing happens before a detail is cached.
     */
    fun refreshSites() {
        if (TextUtils.equals(pickupSite?.phone, returnSite?.phone)) {
            orderDetail?.let { view.showOrderDetail(it) }
        } else {
            orderDetail?.let {view.refreshOrderDetail(it)}
        }
    }

    fun openServicePhone() {
        WebViewLauncher.openCarUsageRules(context)
    }

    fun openOrderHelp() {
        WebViewLauncher.openInsuranceClaims(context)
    }

    /**
     * A null url is passed to openFaq unchanged.
     */
    fun showMessage(url: String? = null) {
        WebViewLauncher.openFaq(context, url)
    }

    fun showErrorPage() {
        WebViewLauncher.openRefundRulesPage(context)
    }

}
