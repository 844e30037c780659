/*
 * A payment cashier screen built as the view half of a presenter pair. The companion starters pack
 * the order id, desk type, optional method list or web payment bean and entrance into an Intent.
 * The presenter reads that Intent and drives the screen through the view setters, while list taps
 * and the pay button are handed back to it. Results come in on the PAY_RESULT bus key and go to
 * the presenter. A finished payment is re-posted on ORDER_AUTO_PAY before the screen closes, and
 * the lifecycle overrides only add monitoring calls around the base behaviour.
 */
package com.valsatro.monkeyking.mvpactivity.pay.cashierdesk

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayMethodAvaiBean
import com.valsatro.library.bean.WebPayBean
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.StringUtils
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.PayMethodAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_cashier_desk.*
import java.io.Serializable

@NBSInstrumented
class CashierDeskActivity : MvpBaseActivity<CashierPayPresenter>(), CashierDeskContract.CashierDeskView {

    /**
     * Stays null until initViews builds it, and every later use goes through ?. so calls made
     * before that are skipped without any error.
     */
    private var adapter: PayMethodAdapter? = null

    /**
     * Always returns the base class presenter, typed as the concrete cashier presenter so its
     * extra methods can be called.
     */
    private val presenterOf: CashierPayPresenter
        get() = presenter

    override fun getLayoutId(): Int {
        return R.layout.activity_cashier_desk
    }

    override fun initViews() {
        adapter = PayMethodAdapter(this)
        payMethodRv.adapter = adapter
    }

    override fun initTitle() {
        setMainTitle("支付收银台")
    }

    override fun initData() {
        // Subscribing with this activity as lifecycle owner ties the observer to the screen's
        // lifecycle, so it is removed when the activity is destroyed, and null payloads are
        // dropped by the ?.let.
        LiveDataBus.get().with("PAY_RESULT", PayInfoBean::class.java)
                .observe(this, Observer<PayInfoBean> {
                    it?.let { presenterOf.onPayResult(it) }
                })
        // Reads back the extras written by startInternal, so both sides must use the same keys.
        presenterOf.parseIntent(intent)
    }

    override fun initListeners() {
        adapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // The cast to a nullable bean lets a null item or a missing adapter pass through
                // to selectPayMethod as null.
                val bean = adapter?.getItem(i) as PayMethodAvaiBean?
                presenterOf.selectPayMethod(bean)
            }
        })

        onPay.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The enter and exit calls wrap only the presenter call, and the click tracking
                // runs after it.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                presenterOf.confirmPay()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    // One cashier presenter serves every type, the web payment type 5 too
    override fun createPresenter(): CashierPayPresenter {
        return CashierPayPresenter(this, this)
    }

    override fun setAmountText(text: String) {
        payPrompt.text = text
    }

    override fun setPayEnabled(enabled: Boolean) {
        payPrompt.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun setPayMethod(amount: Int) {
        // Shows the amount after a yen sign, for example 30 becomes ¥30, with a 0.5 size span over
        // index 0 to 1, which is only the sign.
        payAmount.text = StringUtils.relativeSizeSpan("¥$amount", 0.5f, 0, 1)
    }

    override fun setOrderNumber(name: String) {
        payProject.text = name
    }

    override fun setPayTip(prompt: String) {
        promptDeposit.text = prompt
    }

    override fun setAgreementChecked(visibility: Boolean) {
        promptDepositLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun showCheckedMethod(balance: Int, payAmount: Int) {
        adapter?.setBalanceInfo(balance, payAmount)
    }

    override fun showPayMethods(methods: ArrayList<PayMethodAvaiBean>?) {
        adapter?.setList(methods)
        adapter?.notifyDataSetChanged()
    }

    override fun setDefaultPayMethod(payMethod: Int) {
        adapter?.setSelectedId(payMethod)
    }

    override fun showError(description: String) {
        prompt.text = description
    }

    override fun setBalanceShown(visibility: Boolean) {
        prompt.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun showNotice(time: String?) {
        payProjectTime.text = time
    }

    override fun onPayCancelled() {
        finish()
    }

    override fun showPayInfo(payInfoBean: PayInfoBean?) {
        // The bean is posted as it is, null included, so listeners of ORDER_AUTO_PAY must accept
        // null before this screen closes.
        LiveDataBus.get().with("ORDER_AUTO_PAY").postValue(payInfoBean)
        finish()
    }

    override fun onBackPressed() {
        // Leaving needs confirmation, and only the listener given here ends the screen, so the
        // other choice just dismisses the dialog.
        ConfirmDialog.create(this).show("", "您还未支付哦，确定要离开吗？", "再想想", "去意已决", null, object : DialogButtonListener {
            override fun onClick(dialog: AlertDialog, view: View) {
                // Stops the countdown before leaving, and onDestroy calls it again, so
                // cancelCountDown has to be harmless when it is repeated.
                presenterOf.cancelCountDown()
                if (presenterOf.getEntrance() == "提交订单") {
                    // 跳转订单详情
                    val intent = Intent(this@CashierDeskActivity, OrderDetailActivity::class.java)
                    intent.putExtra("ORDER_ID", presenterOf.getOrderId())
                    // With CLEAR_TOP and SINGLE_TOP, an order detail screen already in the task is
                    // brought forward with the screens above it cleared, and it gets this intent
                    // instead of a new copy being made.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)

                }

                // Runs whatever the entrance, so the cashier always closes once leaving is
                // confirmed.
                finish()
            }
        })
    }

    override fun onDestroy() {
        // Stopping the countdown before super.onDestroy keeps it from calling back into a
        // destroyed view.
        presenterOf.cancelCountDown()
        super.onDestroy()
    }

    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    companion object {

        fun start(context: Context, cashierDeskType: String, orderId: String, entrance: String) {
            // A zero order type and an empty list leave the MorePay and Settlement_PayMethod
            // extras out.
            startInternal(context, cashierDeskType, orderId, 0, ArrayList(), entrance, null)
        }

        fun startWithPayMethods(context: Context, cashierDeskType: String, orderId: String, orderType: Int, payMethodAvaiBeans: ArrayList<PayMethodAvaiBean>) {
            startInternal(context, cashierDeskType, orderId, orderType, payMethodAvaiBeans, "", null)
        }

        fun startWebPay(context: Context, type: Int, webPayBean: WebPayBean?) {
            // The numeric type becomes the desk type string, for example 5 becomes "5", with an
            // empty order id and entrance.
            startInternal(context, type.toString(), "", 0, ArrayList(), "", webPayBean)
        }

        fun startInternal(context: Context, cashierDeskType: String, orderId: String, orderType: Int, payMethodAvaiBeans: ArrayList<PayMethodAvaiBean>, entrance: String, webPayBean: WebPayBean?) {
            val intent = Intent(context, CashierDeskActivity::class.java)
            intent.putExtra("BUNDLE_EXTRA_KEY", cashierDeskType)
            intent.putExtra("ORDER_ID", orderId)
            // Only positive order types are stored, so 0 means the extra is absent, not that it
            // holds 0.
            if (orderType > 0) {
                intent.putExtra("MorePay", orderType)
            }
            // An empty list is not stored, so the reader sees no extra at all rather than an empty
            // list.
            if (!CommonUtil.isEmpty(payMethodAvaiBeans)) {
                intent.putExtra("Settlement_PayMethod", payMethodAvaiBeans as Serializable)
            }
            if (webPayBean != null) {
                intent.putExtra("PAY_PROJECT_WEB", webPayBean as Serializable)
            }
            // The entrance is always put, as an empty string from the two starters that take none,
            // and the presenter's getEntrance result is later compared against it on back press.
            intent.putExtra("entrance", entrance)
            context.startActivity(intent)
        }
    }
}
