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
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.util.EventKeys
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BasicFeeAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.pay.result.PaySuccessActivity
import com.valsatro.monkeyking.mvpactivity.sendcomment.SendCommentActivity
import com.valsatro.monkeyking.utils.RuleNavigator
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
class OrderAcceptActivity : MvpBaseActivity(),
        View.OnClickListener,
        OrderAcceptContract.OrderAcceptView {

    // Throws ClassCastException if presenter is not a PushExtrasHelper.
    private val presenterOf get() = presenter as PushExtrasHelper

    companion object Launcher {
        /**
         * Expects an Activity context, since FLAG_ACTIVITY_NEW_TASK is not added to the intent.
         */
        fun start(context: Context, order: OrderDetailResult) {
            val intent = Intent(context, OrderAcceptActivity::class.java)
            // OrderDetailResult must be Parcelable or Serializable for this putExtra overload to
            // apply.
            intent.putExtra("ORDER_RESULT", order)
            context.startActivity(intent)
        }

    }

    // Each call builds a new PushExtrasHelper instead of returning a kept one.
    override fun getPresenter(): PushExtrasHelper {
        return PushExtrasHelper(this, this)
    }

    override val layoutId: Int
        get() = R.layout.activity_order_accept
    override fun initTitleBar() {
        setTitleText("确认结算")
        setRightText("费用说明")
    }

    override fun initData() {}

    private var rentAdapter: BasicFeeAdapter? = null
    private var serviceAdapter: BasicFeeAdapter? = null
    private var discountAdapter: BasicFeeAdapter? = null
    override fun initViews() {
        // Starts disabled and is only enabled when setAcceptLoading(true) is called.
        btn_accept.disable()
        rentAdapter = BasicFeeAdapter(this)
        rv_rent.adapter = rentAdapter
        serviceAdapter = BasicFeeAdapter(this)
        rv_service.adapter = serviceAdapter
        discountAdapter = BasicFeeAdapter(this)
        rv_discount.adapter = discountAdapter
        // The intent, which carries the order under "ORDER_RESULT" from start(), is handed to the
        // presenter before the first fee refresh.
        presenterOf.handleIntent(intent)
        presenterOf.refreshFee()
        //接收优惠券选择结果
        LiveDataBus.get().with(EventKeys.COUPON_SELECTED).a(this, Observer<Any> {
            // The cast throws if anything other than a CouponBean is posted on this key.
            presenterOf.onCouponSelected(it as CouponBean)
        })
        //接收自动支付结果
        LiveDataBus.get().with("ORDER_AUTO_PAY").a(this, Observer<Any> {
            presenterOf.onAutoPay(it as PayInfoBean)
        })
    }

    // A single listener is shared by the rent, service and discount adapters.
    private val feeListener = object : BasicFeeAdapter.OnFeeClickListener {
        override fun onFeeClick(baseUrlBean: BaseUrlBean) {
            RuleNavigator.openBaseUrl(baseUrlBean, this@OrderAcceptActivity, this@OrderAcceptActivity, presenterOf)
        }
    }

    override fun bindListeners() {
        rentAdapter?.setListener(feeListener)
        serviceAdapter?.setListener(feeListener)
        discountAdapter?.setListener(feeListener)
        getRightTextView().setOnClickListener(this)
        cl_coupon.setOnClickListener(this)
        cl_wkcoin.setOnClickListener(this)
        cl_deposit.setOnClickListener(this)
        contact_service.setOnClickListener(this)
        btn_accept.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        // A null view or an unknown id matches no branch, yet the enter, exit and tracking calls
        // still run.
        when (view?.id) {
            R.id.home_btn_upper -> RuleNavigator.toFeeExplanation(this)
            R.id.cl_coupon -> {
                // A tap never checks the coupon box directly. If it is checked, the tap unchecks
                // it and recalculates. If not, it opens coupon selection, and the result comes
                // back through the COUPON_SELECTED observer.
                if (cb_coupon.isChecked) {
                    cb_coupon.isChecked = !cb_coupon.isChecked
                    presenterOf.refreshFee()
                } else {
                    presenterOf.selectCoupon()
                }
            }
            R.id.cl_wkcoin -> {
                // The box is flipped before refreshFee, so isWkcoinChecked already reports the new
                // state when the refresh runs.
                cb_wkcoin.isChecked = !cb_wkcoin.isChecked
                presenterOf.refreshFee()
            }
            R.id.cl_deposit -> {
                // As with the coin row, the flip comes first so isDepositChecked is current during
                // refreshFee.
                cb_deposit.isChecked = !cb_deposit.isChecked
                presenterOf.refreshFee()
            }
            R.id.contact_service -> RuleNavigator.contactService(this)
            R.id.btn_accept -> presenterOf.accept()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override val isCouponChecked: Boolean
        get() = cb_coupon.isChecked

    override val isWkcoinChecked: Boolean
        get() = cb_wkcoin.isChecked

    override val isDepositChecked: Boolean
        get() = cb_deposit.isChecked

    override fun setStartDate(date: String) {
        tv_start_date.text = date
    }

    override fun setDuration(date: String) {
        tv_duration.text = date
    }

    override fun setEndDate(date: String) {
        tv_end_date.text = date
    }

    override fun setRentBills(info: MutableList<BillContentBean>) {
        rentAdapter?.setData(info)
        rentAdapter?.notifyDataSetChanged()
    }

    override fun setServiceBills(info: MutableList<BillContentBean>) {
        serviceAdapter?.setData(info)
        serviceAdapter?.notifyDataSetChanged()
        // The section is shown once bills are set and is never hidden again by this screen.
        cl_service.visibility = View.VISIBLE
    }

    override fun setDiscountBills(info: MutableList<BillContentBean>) {
        discountAdapter?.setData(info)
        discountAdapter?.notifyDataSetChanged()
        // The discount section behaves the same way, staying visible after the first call.
        cl_discount.visibility = View.VISIBLE
    }

    override fun setTotalAmount(amount: String) {
        tv_total_amount.text = amount
    }

    override fun setRentInfo(avai: String, amount: String) {
        tv_rent_avai.text = avai
        tv_rent_amount.text = amount
    }

    override fun setCouponInfo(avai: String, amount: String, chekced: Boolean) {
        tv_coupon_avai.text = avai
        tv_coupon_amount.text = amount
        cb_coupon.isChecked = chekced
    }

    override fun setCouponEnabled(enabled: Boolean) {
        cl_coupon.isEnabled = enabled
        coupon_title.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.color_black_00 else R.color.color_999999))
        // The amount stays visible while the box is checked, even when disabled. It is hidden only
        // when the box is both unchecked and disabled. Changing isEnabled afterwards does not
        // alter the checked state.
        tv_coupon_amount.visibility = if (cb_coupon.isChecked || enabled) View.VISIBLE else View.GONE
        cb_coupon.isEnabled = enabled
    }

    override fun setCouponChecked(chekced: Boolean) {
        cb_coupon.isChecked = chekced
    }

    override fun setWkcoinInfo(avai: String, amount: String, chekced: Boolean) {
        tv_wkcoin_avai.text = avai
        tv_wkcoin_amount.text = amount
        cb_wkcoin.isChecked = chekced
    }

    override fun setWkcoinEnabled(enabled: Boolean) {
        cl_wkcoin.isEnabled = enabled
        wkcoin_title.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.color_black_00 else R.color.color_999999))
        tv_wkcoin_amount.visibility = if (cb_wkcoin.isChecked || enabled) View.VISIBLE else View.GONE
        cb_wkcoin.isEnabled = enabled
    }

    override fun setDepositInfo(avai: String, amount: String, chekced: Boolean) {
        tv_deposit_avai.text = avai
        tv_deposit_amount.text = amount
        cb_deposit.isChecked = chekced
    }

    override fun setDepositEnabled(enabled: Boolean) {
        cl_deposit.isEnabled = enabled
        deposit_title.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.color_black_00 else R.color.color_999999))
        tv_deposit_amount.visibility = if (cb_deposit.isChecked || enabled) View.VISIBLE else View.GONE
        cb_deposit.isEnabled = enabled
    }

    override fun setMorePay(amount: String, visible: Boolean) {
        // The text is updated even when the row is hidden.
        ll_more_pay.visibility = if (visible) View.VISIBLE else View.GONE
        tv_more_pay.text = amount
    }

    // Despite the name, true enables the accept button and false disables it.
    override fun setAcceptLoading(enabled: Boolean) {
        if (enabled) btn_accept.enable() else btn_accept.disable()
    }

    override fun navigateToComment(result: OrderDetailResult?) {
        // A null result or null fields fall back to "" and 0, so the comment screen always opens.
        SendCommentActivity.start(this, result?.orderid ?: "",
                result?.ownerid ?: "",
                result?.type ?: "",
                result?.transmission_name ?: "",
                result?.capacity ?: 0,
                result?.displacement ?: "",
                result?.transmission ?: "")
        // This screen is closed, so back from the comment screen does not return here.
        finish()
    }

    override fun navigateToPaySuccess(payInfo: PayInfoBean) {
        startActivity(Intent(this, PaySuccessActivity::class.java).apply {
            // The extra key is a literal, and the receiving screen has to read the same string.
            putExtra("PAY_RESULT", payInfo)
        })
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the measured creation time includes it.
        NBSTraceEngine.startTracing(this.javaClass.name);
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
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

        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
