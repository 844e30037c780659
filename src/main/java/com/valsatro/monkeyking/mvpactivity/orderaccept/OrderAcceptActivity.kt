/*
 * Drives the screen where a user confirms and pays for an order's settlement. `Launcher.start`
 * opens it with an order, and `initViews` builds the three fee lists and hands the intent to the
 * presenter. The presenter then fills the screen through the view callbacks below and reads the
 * checkboxes back through the `is...Checked` methods. Row taps and `LiveDataBus` events (coupon
 * choice, auto-pay result) go back to the presenter. The activity finishes itself whenever it
 * moves on to the pay-success or comment page.
 */
package com.valsatro.monkeyking.mvpactivity.orderaccept

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.BillContentBean
import com.valsatro.library.bean.CostBean
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.example.calendarlibrary.util.DateTimeUtils
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.TrackingKeys
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BasicFeeAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.pay.result.PaySuccessActivity
import com.valsatro.monkeyking.mvpactivity.sendcomment.SendCommentActivity
import com.valsatro.monkeyking.mvpactivity.settlement.SettlementContract
import com.valsatro.monkeyking.mvpactivity.settlement.SettlementPresenter
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_order_accept.*

//功能介绍：订单结算确认界面

@NBSInstrumented
class OrderAcceptActivity : MvpBaseActivity<SettlementPresenter>(),
        View.OnClickListener,
        SettlementContract.SettlementView {

    // A getter rather than a stored field, so each use reads the base class's current presenter.
    private val presenterOf get() = presenter

    companion object Launcher {
        /**
         * Places the order under "ORDER_RESULT" on the intent that `initViews` later passes whole
         * to `handleIntent`. No `FLAG_ACTIVITY_NEW_TASK` is added, so the context is expected to
         * be an Activity.
         */
        fun start(context: Context, order: OrderDetailResult) {
            val intent = Intent(context, OrderAcceptActivity::class.java)
            intent.putExtra("ORDER_RESULT", order)
            context.startActivity(intent)
        }

    }

    override fun createPresenter(): SettlementPresenter {
        return SettlementPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_accept
    override fun initTitle() {
        setMainTitle("确认结算")
        setSubTitle("费用说明")
    }

    override fun initData() {}

    // Stay null until `initViews` creates them; every later use goes through `?.`.
    private var rentAdapter: BasicFeeAdapter? = null
    private var serviceAdapter: BasicFeeAdapter? = null
    private var discountAdapter: BasicFeeAdapter? = null
    // Adapters are attached before the presenter is handed the intent, so bill callbacks that
    // arrive during `handleIntent` already have lists to fill.
    override fun initViews() {
        rentAdapter = BasicFeeAdapter(this)
        rv_rent.adapter = rentAdapter
        serviceAdapter = BasicFeeAdapter(this)
        rv_service.adapter = serviceAdapter
        discountAdapter = BasicFeeAdapter(this)
        rv_discount.adapter = discountAdapter
        presenterOf.handleIntent(intent)
        presenterOf.openNetworkSettings()
        //接收优惠券选择结果
        LiveDataBus.get().with(TrackingKeys.couponSelectId).observe(this, Observer<Any> {
            // The cast accepts null, which reaches `selectCoupon` as "no coupon".
            presenterOf.selectCoupon(it as CouponBean?)
        })
        //接收自动支付结果
        LiveDataBus.get().with("ORDER_AUTO_PAY").observe(this, Observer<Any> {
            // The posted value must be a `PayInfoBean`; null or any other type makes this non-null
            // cast throw.
            presenterOf.onPayResult(it as PayInfoBean)
        })
    }

    // One listener shared by all three fee lists; a null `BaseUrlBean` is passed on to
    // `openBaseUrl` unchanged.
    private val feeListener = object : BasicFeeAdapter.OnFeeClickListener {
        override fun onFeeClick(baseUrlBean: BaseUrlBean?) {
            WebViewLauncher.openBaseUrl(this@OrderAcceptActivity, baseUrlBean)
        }
    }

    // If `initViews` has not run yet, the `?.` calls skip the null adapters and their rows get no
    // link listener.
    override fun initListeners() {
        rentAdapter?.setListener(feeListener)
        serviceAdapter?.setListener(feeListener)
        discountAdapter?.setListener(feeListener)
        getSubTitleView().setOnClickListener(this)
        cl_coupon.setOnClickListener(this)
        cl_wkcoin.setOnClickListener(this)
        cl_deposit.setOnClickListener(this)
        contact_service.setOnClickListener(this)
        btn_accept.setOnClickListener(this)
    }

    // The `onClickEventEnter` and `onClickEventExit` calls are paired, so every branch must fall
    // through to the exit call rather than return early. The subtitle view is the one registered
    // view not matched by its own id below, so its tap only acts if it carries `home_btn_upper`.
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view?.id) {
            R.id.home_btn_upper -> WebViewLauncher.openChargingRules(this)
            R.id.cl_coupon -> {
                // Tapping a ticked coupon row unticks it here. Ticking it is left to the selection
                // flow: in this class only `showCouponResult` and `setCouponSelected` set the box
                // to true.
                if (cb_coupon.isChecked) {
                    cb_coupon.isChecked = !cb_coupon.isChecked
                    presenterOf.openNetworkSettings()
                } else {
                    presenterOf.openCouponSelection()
                }
            }
            R.id.cl_wkcoin -> {
                // Flips the box, then makes the same `openNetworkSettings` call that `initViews`
                // makes after `handleIntent`.
                cb_wkcoin.isChecked = !cb_wkcoin.isChecked
                presenterOf.openNetworkSettings()
            }
            R.id.cl_deposit -> {
                cb_deposit.isChecked = !cb_deposit.isChecked
                presenterOf.openNetworkSettings()
            }
            R.id.contact_service -> WebViewLauncher.openCustomerServiceChat(this)
            R.id.btn_accept -> presenterOf.confirmPay()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // What the settlement pays with: the prepaid rent always, the deposit, a coupon and the coins as
    // checked.
    override fun isPayEnabled(): Boolean = true

    override fun isDepositChecked(): Boolean = cb_coupon.isChecked

    override fun isAgreementChecked(): Boolean = cb_wkcoin.isChecked

    override fun isCouponChecked(): Boolean = cb_deposit.isChecked

    fun setStartDate(date: String) {
        tv_start_date.text = date
    }

    fun setDuration(date: String) {
        tv_duration.text = date
    }

    fun setEndDate(date: String) {
        tv_end_date.text = date
    }

    fun setRentBills(info: MutableList<BillContentBean>?) {
        rentAdapter?.setList(info)
        rentAdapter?.notifyDataSetChanged()
    }

    fun setServiceBills(info: MutableList<BillContentBean>?) {
        serviceAdapter?.setList(info)
        serviceAdapter?.notifyDataSetChanged()
        cl_service.visibility = View.VISIBLE
    }

    fun setDiscountBills(info: MutableList<BillContentBean>?) {
        discountAdapter?.setList(info)
        discountAdapter?.notifyDataSetChanged()
        cl_discount.visibility = View.VISIBLE
    }

    override fun showTotal(amount: String) {
        tv_total_amount.text = amount
    }

    // Only `avai` and `amount` reach the screen; `visible` and `title` are not used here.
    override fun showPayStatus(visible: Boolean, title: String, avai: String, amount: String) {
        tv_rent_avai.text = avai
        tv_rent_amount.text = amount
    }

    override fun showCouponResult(chekced: Boolean, title: String?, avai: String, amount: String) {
        tv_coupon_avai.text = avai
        tv_coupon_amount.text = amount
        cb_coupon.isChecked = chekced
    }

    // The amount stays visible when the box is still ticked, even after the row is disabled.
    // Disabled and ticked shows it; disabled and unticked hides it with `GONE`.
    override fun setCouponEnabled(enabled: Boolean) {
        cl_coupon.isEnabled = enabled
        coupon_title.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.color_black_00 else R.color.color_999999))
        tv_coupon_amount.visibility = if (cb_coupon.isChecked || enabled) View.VISIBLE else View.GONE
        cb_coupon.isEnabled = enabled
    }

    override fun setCouponSelected(chekced: Boolean) {
        cb_coupon.isChecked = chekced
    }

    override fun showDepositResult(chekced: Boolean, title: String, avai: String, amount: String) {
        tv_wkcoin_avai.text = avai
        tv_wkcoin_amount.text = amount
        cb_wkcoin.isChecked = chekced
    }

    override fun setDepositEnabled(enabled: Boolean) {
        cl_wkcoin.isEnabled = enabled
        wkcoin_title.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.color_black_00 else R.color.color_999999))
        tv_wkcoin_amount.visibility = if (cb_wkcoin.isChecked || enabled) View.VISIBLE else View.GONE
        cb_wkcoin.isEnabled = enabled
    }

    override fun showPayDialog(chekced: Boolean, title: String, avai: String, amount: String) {
        tv_deposit_avai.text = avai
        tv_deposit_amount.text = amount
        cb_deposit.isChecked = chekced
    }

    override fun setPaySubmitEnabled(enabled: Boolean) {
        cl_deposit.isEnabled = enabled
        deposit_title.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.color_black_00 else R.color.color_999999))
        tv_deposit_amount.visibility = if (cb_deposit.isChecked || enabled) View.VISIBLE else View.GONE
        cb_deposit.isEnabled = enabled
    }

    // The text is written even when the row is hidden, so showing the row later needs no new
    // amount.
    fun setMorePay(amount: String, visible: Boolean) {
        ll_more_pay.visibility = if (visible) View.VISIBLE else View.GONE
        tv_more_pay.text = amount
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        if (enabled) btn_accept.enable() else btn_accept.disable()
    }

    // Null order fields become "" and a null capacity becomes 0. `finish` comes after the start,
    // so Back from the comment page skips this screen.
    fun navigateToComment(result: OrderDetailResult?) {
        SendCommentActivity.start(this, result?.orderid ?: "",
                result?.ownerid ?: "",
                result?.type ?: "",
                result?.transmission_name ?: "",
                result?.capacity ?: 0,
                result?.displacement ?: "",
                result?.transmission ?: "")
        finish()
    }

    // The pay result travels under "PAY_RESULT". Finishing keeps this screen out of the back stack
    // once payment is done.
    override fun showPayInfo(payInfo: PayInfoBean) {
        startActivity(Intent(this, PaySuccessActivity::class.java).apply {
            putExtra("PAY_RESULT", payInfo)
        })
        finish()
    }


    // The trip and the bill of the returned order.
    override fun showOrderDetail(result: OrderDetailResult) {
        // Start and end are shown as the formatted day, a space, then the formatted time of the
        // same timestamp.
        setStartDate(DateUtil.formatDay(result.start_time) + " " + DateUtil.formatTime(result.start_time))
        setEndDate(DateUtil.formatDay(result.end_time) + " " + DateUtil.formatTime(result.end_time))
        setDuration(DateTimeUtils.formatTimePeriodString(result.start_time, result.end_time, 0))
        // A missing bill or `bill_show` passes null to the setters. The service and discount
        // sections are still made visible.
        setRentBills(result.bill?.bill_show?.rent_show)
        setServiceBills(result.bill?.bill_show?.service_show)
        setDiscountBills(result.bill?.bill_show?.discount_show)
    }

    // What is still owed after the chosen ways to pay ("0", or the presenter's formatted "¥0" when nothing is).
    override fun showAmount(payPrice: String) {
        // Only the exact text "0", after one leading yen sign is stripped, hides the row. "¥0"
        // becomes "0" and hides it; "¥35.5" stays "35.5" and shows it.
        setMorePay(payPrice, payPrice.removePrefix("\u00A5") != "0")
    }

    // Settled with nothing left to pay: the comment page follows.
    override fun showDialog(orderId: String, carId: String, ownerId: String) {
        // Uses the same argument order as `navigateToComment`, with the vehicle fields left as ""
        // and 0, and finishes this screen.
        SendCommentActivity.start(this, orderId, ownerId, "", "", 0, "", "")
        finish()
    }

    // The bill's lines come with the order (showOrderDetail); the prepaid rent row has no switch.
    override fun showMessage(rule: String, total: String) {
    }

    override fun showOrderId(orderId: String) {
    }

    override fun showPrompt(prompt: String, toolTip: String) {
    }

    override fun showCouponCode(couponCode: String) {
    }

    override fun showResult(success: Boolean, errorMsg: String?) {
    }

    override fun showCostDetails(modifies: ArrayList<CostBean>?) {
    }

    override fun showPrice(discountPrice: String) {
    }

    override fun showRedirect(action: String, cardNo: String) {
    }

    override fun showCheckResult(success: Boolean, errorMsg: String) {
    }

    override fun showLoading(show: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before `super.onCreate`, so the timing also covers the base class's
        // setup.
        NBSTraceEngine.startTracing(this.javaClass.name);
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    // Records the key, then returns the base result unchanged, so Back and other keys behave as in
    // the parent.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The begin call before `super` and the end call after it bracket the base lifecycle work;
        // `onResume` follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {

        // Reports the start before `super.onStart` and closes the timing after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
