/*
 * Shows a payment status page that lets the user query the payment result again or contact
 * service. getLayoutId reads the PayInfoBean passed under "PAY_RESULT" into fields. The requery
 * button sends the stored payMethod and payTn to the presenter, which reports back through
 * showPayResult. A code of 0 with status "SUCCESS" forwards the stored values to
 * PaySuccessActivity and closes this page. Any other code shows the server message as a toast.
 */
package com.valsatro.monkeyking.mvpactivity.pay.result

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayQueryResult
import com.valsatro.library.listeners.NoShakeClickListener
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.ToastUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable

/**
 * 支付结果查询状态页面
 */
@NBSInstrumented
class PayStatusActivity : MvpBaseActivity<PayResultPresenter>(), PayResultContract.PayResultView {
    /**
     * Stays -1 when the extra or its pay_method is missing; it is passed unchanged to
     * queryPayResult.
     */
    private var payMethod: Int = -1 //支付方式
    /**
     * Empty when the extra or its pay_tn is missing; it is sent as-is on each re-query.
     */
    private var payTn: String = ""

    override fun createPresenter(): PayResultPresenter {
        return newPresenter()
    }

    /**
     * Builds the presenter with this activity in both argument positions; createPresenter
     * delegates here.
     */
    protected fun newPresenter(): PayResultPresenter {
        return PayResultPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        // Reading the extras is a side effect of looking up the layout id, so every field below is
        // filled whenever the base class asks for the layout.
        loadIntentExtras()
        return R.layout.activity_pay_status
    }

    private var orderInfo: OrderDetailResult? = null
    private var payResult: Int? = null
    private var payType: Int? = null
    private var payInfo: PayInfoBean? = null
    private fun loadIntentExtras(){
        // A missing extra gives null here, which leaves every derived field at null or at its
        // fallback value.
        val extra = intent.getSerializableExtra("PAY_RESULT") as PayInfoBean?
        payInfo = extra
        orderInfo = extra?.order_info
        payResult = extra?.pay_result
        payType = extra?.pay_type
        payTn = extra?.pay_tn ?: ""
        payMethod = extra?.pay_method ?: -1
    }

    override fun showPayResult(paymentStr: PayQueryResult?) {
        // code is turned into a string and compared with "0". A null result yields "null", fails
        // the check and falls to the else branch, where a null or empty msg shows nothing. A code
        // of 0 with any status other than "SUCCESS" does nothing.
        if (TextUtils.equals(paymentStr?.code.toString(), 0.toString())) {
            if (TextUtils.equals(paymentStr?.status,"SUCCESS")) {
                val intent  = Intent(this,PaySuccessActivity::class.java)
                // The same payInfo goes out under both "PAY_RESULT" and "PayInfo";
                // PaySuccessActivity reads only "PAY_RESULT".
                intent.putExtra("PayResultCode", payResult as Serializable?)
                intent.putExtra("PayType", payType as Serializable?)
                intent.putExtra("PAY_RESULT", payInfo as Serializable?)
                intent.putExtra("PayInfo", payInfo as Serializable?)
                startActivityForResult(intent, 998)
                // Finishing right after the launch removes this status page, so it is not returned
                // to from the success page.
                finish()
            }
        } else {
            if(!TextUtils.isEmpty(paymentStr?.msg)){
                showToast(paymentStr?.msg)
            }
        }
    }
    override fun initTitle() {
        setMainTitle("支付状态")
    }

    override fun initViews() {}

    override fun initListeners() {
        // The handler is wrapped by instrumentation enter and exit calls, and the click is tracked
        // after the handler runs.
        findViewById<TextView>(R.id.service_btn)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                ToastUtils.contactService(this@PayStatusActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        findViewById<TextView>(R.id.requery_btn)?.setOnClickListener(object :NoShakeClickListener(){
            override fun onNoShakeClick(v: View?) {
                // presenter may be null, and then no query is sent.
                presenter?.queryPayResult(payMethod, payTn)
            }
        })
    }
    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base setup falls inside it; each lifecycle
        // override below brackets its super call the same way.
        NBSTraceEngine.startTracing(this.javaClass.name)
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
