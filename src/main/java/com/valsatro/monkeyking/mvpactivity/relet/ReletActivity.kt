/*
 * Lets the user extend an order's end time, shows the recalculated cost and submits the extension.
 * Sticky LiveDataBus channels supply the order ("ORDER_DETAIL") and the latest allowed end
 * ("RELET_DEADLINE"). These fill shared time strings, which the view updates and the presenter's
 * cost and submit calls all read. Each change of the chosen end redraws the times and asks the
 * presenter to recalculate, which answers through showDifference. After submitting, the presenter
 * either closes the page or sends the user to the cashier desk.
 */
package com.valsatro.monkeyking.mvpactivity.relet

import android.app.Activity
import android.view.View
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CalcDifferenceBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CostAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.mvpdialog.selectdatetime.SelectDateTimeMVPDialog
import com.valsatro.monkeyking.utils.ToastUtils
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.android.synthetic.main.activity_relet.*
import java.util.Date

/**
 * Description: 续期页面
 */
class ReletActivity : MvpBaseActivity<ReletPresenter>(), ReletContract.ReletView {
    private val reletPresenter
        get() = presenter

    /**
     * Created in initViews and null before it runs.
     */
    private var costAdapter: CostAdapter? = null
    private var orderId: String? = null
    private var startTime: String? = null
    /**
     * The order's current end time, which serves as the picker's lower bound and the start of the
     * extension period.
     */
    private var minEndTime: String? = null
    /**
     * The chosen new end time, which is read by the picker, the cost calculation and the submit
     * call.
     */
    private var newEndTime: String? = null
    /**
     * The upper bound for the new end time, taken from the deadline channel.
     */
    private var maxEndTime: String? = null

    /**
     * Only the picked end date is used. It is stored as a formatted string and redrawn, and the
     * cost is then recalculated for it.
     */
    private val dateListener = object : SelectDateTimeMVPDialog.DateResultListener {
        override fun onResult(startDate: Date, endDate: Date) {
            LogUtil.log("onconfirm ----- relet")
            if (endDate != null) {
                LogUtil.log("updateStartEndDates ----- endDate=${DateUtil.formatDate(endDate)}")
                newEndTime = DateUtil.formatDate(endDate)
                updateTimeView()
                reletPresenter?.calculateRelet(orderId, newEndTime)
            }
        }
    }

    override fun createPresenter(): ReletPresenter = ReletPresenter(this, this)

    override fun initTitle() {
        setMainTitle("")
        setSubTitle("")
    }

    override fun initViews() {
        costAdapter = CostAdapter()
        cost_rv?.adapter = costAdapter
    }

    override fun initData() {
        observeOrderData()
    }

    override fun initListeners() {
        // The picker opens on the current choice and is bounded by the order's end and the
        // deadline, each parsed back from its stored string.
        select_time_ll?.setOnClickListener {
            val currentReletDate = DateUtil.parseDate(newEndTime)
            val canReletDate = DateUtil.parseDate(minEndTime)
            val maxReletDate = DateUtil.parseDate(maxEndTime)
            SelectDateTimeMVPDialog.newOrderReletDialog(
                    currentReletDate, canReletDate, maxReletDate, dateListener, supportFragmentManager)
        }

        submit_btn?.setOnClickListener {
            // Submits whatever end time is selected when the button is tapped.
            reletPresenter?.submitRenew(orderId, newEndTime)
        }

        getSubTitleView()?.setOnClickListener {
            // Tags the subtitle view for SensorsData analytics before opening the charging rules
            // page.
            SensorsDataAPI.sharedInstance().setViewID(getSubTitleView(), "btn_ordfee_rule_desc")
            WebViewLauncher.openChargingRules(this)
        }
        cl_contact_service?.setOnClickListener {
            ToastUtils.contactService(this)
        }
    }

    private fun observeOrderData() {
        val owner = this@ReletActivity
        // Because observeSticky is used, a value posted before this screen subscribed is still
        // delivered.
        LiveDataBus.get().with("ORDER_DETAIL", OrderDetailResult::class.java).observeSticky(owner) { orderResultBean ->
            handleOrderDetail(orderResultBean)
        }
        // Recalculates the cost only here and in the picker listener, because handleOrderDetail
        // sets times without requesting a calculation.
        LiveDataBus.get().with("RELET_DEADLINE").observeSticky(owner) { calcBean: Any? ->
            maxEndTime = calcBean as String?
            // keep the chosen end time within the relet deadline
            if (DateUtil.isBefore(maxEndTime, newEndTime)) newEndTime = maxEndTime
            updateTimeView()
            reletPresenter?.calculateRelet(orderId, newEndTime)
        }
    }

    private fun handleOrderDetail(orderResultBean: OrderDetailResult?) {
        orderId = orderResultBean?.orderid
        val tmpStartTime = orderResultBean?.start_time
        val tmpEndTime = orderResultBean?.end_time
        startTime = tmpStartTime
        minEndTime = tmpEndTime
        // The default new end is derived from the current end by DateUtil.nextEndTime rather than
        // chosen by the user.
        newEndTime = DateUtil.nextEndTime(tmpEndTime)
        updateStartEndViews(tmpStartTime, tmpEndTime)
    }

    private fun updateStartEndViews(startTime: String?, endTime: String?) {
        start_time_tv?.text = "${DateUtil.formatDay(startTime)} ${DateUtil.formatTime(startTime)}"
        end_time_tv?.text = "${DateUtil.formatDay(endTime)} ${DateUtil.formatTime(endTime)}"
        duration_tv?.text = DateTimeUtils.formatTimePeriodString(startTime, endTime, 0)
        // The new start equals the original start because only the end time moves.
        new_start_time_tv?.text = start_time_tv?.text
    }

    private fun updateTimeView() {
        LogUtil.log("setUpdateTimeView, mNewEndTime${newEndTime}")
        select_end_time_tv?.text = newEndTime
        new_end_time_tv?.text = "${DateUtil.formatDay(newEndTime)} ${DateUtil.formatTime(newEndTime)}"
        new_duration_tv?.text = DateTimeUtils.formatTimePeriodString(startTime, newEndTime, 0)
        // Measures only the added time, from the old end to the new one.
        relet_duration_tv?.text = DateTimeUtils.formatTimePeriodString(minEndTime, newEndTime, 3)
    }

    override fun showDifference(costDetailBean: CalcDifferenceBean?) {
        total_title_tv?.text = costDetailBean?.title
        total_amount_tv?.text = costDetailBean?.content
        total_desc_tv?.text = when {
            costDetailBean?.amount ?: 0f > 0 -> ""
            costDetailBean?.amount ?: 0f < 0 -> ""
            else -> ""
        }
        // The adapter gets the new bill lines and is then told to redraw them all.
        costAdapter?.setList(costDetailBean?.bill_show)
        costAdapter?.notifyDataSetChanged()
    }

    override fun closeRenewPage() {
        setResult(Activity.RESULT_OK)
        finishWithRefresh()
    }

    private fun finishWithRefresh() {
        // Posts 2 on the order list refresh channel before this page finishes.
        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue(2)
        finish()
    }

    // The relet is waiting for its payment.
    override fun showOrderDetail() {
        // An empty string is passed when no order id has arrived.
        CashierDeskActivity.start(this, "PAY_RELET", orderId ?: "", "")
        finishWithRefresh()
    }

    /**
     * Shows or hides the contact-service block and sets its title text.
     */
    fun showContactService(show: Boolean,text: String) {
        cl_contact_service?.visibility = if (show) View.VISIBLE else View.GONE
        contact_service_title?.text = text
    }

    override fun getLayoutId(): Int = R.layout.activity_relet
}
