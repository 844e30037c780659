/*
 * Shows the user's bound card screen. The presenter built in createPresenter loads card info and
 * calls back showBound or showUnbound plus the icon, name, attr and number setters, which switch
 * between an add button and a card panel. Tapping the add button branches on the stored auth
 * status into a toast, a verify dialog leading to CreditVerificationActivity, or a prompt leading
 * to authentication. Tapping the card panel opens a one-item list, then a confirm dialog, before
 * the presenter's unbindCard runs. Each resume posts a refresh event on the bus, and the lifecycle
 * overrides wrap their super calls in instrumentation calls.
 */
package com.valsatro.monkeyking.mvpactivity.myverificationcard

import android.app.AlertDialog
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.listeners.ListDialogListener
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.listeners.ClickListener
import com.bumptech.glide.request.RequestOptions
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.creditverification.CreditVerificationActivity
import com.valsatro.monkeyking.mvpactivity.idcardauth.authentication.AuthenticationNavigator
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class MyVerificationCardActivity : MvpBaseActivity<MyVerificationCardPresenter>(), View.OnClickListener,MyVerificationCardContract.View {

    /**
     * Single list entry shown when the card panel is tapped; onItemClick ignores index and item,
     * so choosing it always leads to the same unbind confirmation.
     */
    private var unbindOptions = arrayListOf<String>("解绑此卡")

    companion object VerificationCardCompanion

    /**
     * Builds a new presenter through createPresenter on every call rather than returning the
     * presenter property that loadData and the click handlers use.
     */
    fun getBasePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    /**
     * showUnbound and showBound keep the add button and the card panel mutually exclusive, one
     * VISIBLE and the other GONE; the !! throws if the layout lacks either id.
     */
    override fun showUnbound() {
        with(findViewById<TextView>(R.id.my_verification_add)!!){
            visibility = View.VISIBLE
        }
        with(findViewById<ConstraintLayout>(R.id.my_verification_card_info)!!){
            visibility = View.GONE
        }
    }

    override fun showBound() {
        with(findViewById<TextView>(R.id.my_verification_add)!!){
            visibility = View.GONE
        }
        with(findViewById<ConstraintLayout>(R.id.my_verification_card_info)!!){
            visibility = View.VISIBLE
        }
    }

    /**
     * Placeholder and error both use the default bank icon, so a null url or a failed load still
     * leaves that icon in place instead of an empty view.
     */
    override fun showBankIcon(url: String?) {
        Glide.with(this).load(url).apply(RequestOptions().placeholder(R.mipmap.icon_verification_bank_default).error(R.mipmap.icon_verification_bank_default)).into(findViewById<ImageView>(R.id.my_credit_card_icon)!!)
    }

    override fun showBankName(name: String?) {
        with(findViewById<TextView>(R.id.my_credit_card_bank_name)!!){
            text = name
        }
    }

    override fun showBankAttr(attr: String?) {
        with(findViewById<TextView>(R.id.my_credit_card_bank_attr)!!){
            text = attr
        }
    }

    override fun showCardNum(num: String?) {
        with(findViewById<TextView>(R.id.my_credit_card_bank_card_num)!!){
            text = num
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // when(v) matches v by equality against views looked up again on each click; a click from
        // any other view matches no branch and only the tracking calls run.
        when(v){
            findViewById<TextView>(R.id.my_verification_add)!! -> {
                // A fresh AuthStatusStore is read for each comparison: status 7 gives a toast, 1
                // or 2 gives the verify dialog, and any other value, for example 0, falls to the
                // prompt that sends the user to authenticate.
                if (AuthStatusStore(this).getAuthStatus() == 7) {
                    // 认证状态未通过
                    showToast("抱歉，您的认证状态未通过，无法下单")
                } else if (AuthStatusStore(this).getAuthStatus() == 1 || AuthStatusStore(this).getAuthStatus() == 2) {
                    ConfirmDialog.create(this).showVerifyDialog(ClickListener {
                        CreditVerificationActivity.start(this)
                    })
                } else {
                    ConfirmDialog.create(this).show(null, "请认证后再绑定信用卡", "去认证",
                            "取消", object : DialogButtonListener {
                        override fun onClick(dialog: AlertDialog, v: View) {
                            // 调用去认证方法
                            AuthenticationNavigator.start(this@MyVerificationCardActivity,"FROM_PAGE_MY_VERIFICATION")
                        }
                    },null)
                }
            }

            // Unbinding takes two steps, the list dialog and then a confirmation whose positive
            // button calls unbindCard; cancelling either dialog leaves the card bound.
            findViewById<ConstraintLayout>(R.id.my_verification_card_info)!! -> {
                ConfirmDialog.create(this).showList(null,unbindOptions,object : ListDialogListener{
                    override fun onItemClick(index: Int, item: String) {
                        ConfirmDialog.create(this@MyVerificationCardActivity).show(null, "确定要解绑此卡？", "确认",
                                "取消", object : DialogButtonListener {
                            override fun onClick(dialog: AlertDialog, v: View) {
                                (presenter as MyVerificationCardPresenter).unbindCard()
                            }
                        },null)
                    }

                    override fun onCancel() {
                    }
                })
            }
        }
        // The dialogs above return at once, so these exit and tracking calls run before any dialog
        // button is pressed.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListeners() {
        with(findViewById<TextView>(R.id.my_verification_add)!!){
            setOnClickListener(this@MyVerificationCardActivity)
        }

        with(findViewById<ConstraintLayout>(R.id.my_verification_card_info)!!){
            setOnClickListener(this@MyVerificationCardActivity)
        }

        // The safe call skips wiring the rules link when getSubTitleView returns null.
        getSubTitleView()?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                WebViewLauncher.openBindCardRule(this@MyVerificationCardActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun createPresenter(): MyVerificationCardPresenter{
        return MyVerificationCardPresenter(this,this)
    }

    override fun loadData() {
        (presenter as MyVerificationCardPresenter).loadCardInfo()
    }

    override fun initTitle() {
        setMainTitle("我的信用卡")
        setSubTitle("绑卡说明")
    }

    /**
     * Posts null under MY_VERIFICATION_REFRESH so each observer of that key is notified on every
     * resume; the value carries no data, only the signal.
     */
    override fun refreshOnResume() {
        // 发送刷新事件
        LiveDataBus.get().with("MY_VERIFICATION_REFRESH").setValue(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_verification_card
    }

    /**
     * Each lifecycle override brackets its super call with instrumentation calls; the begin call
     * stays before super and the end call after it so the measured span covers the framework work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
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

    /**
     * refreshOnResume runs after super.onResume and inside the resume instrumentation pair, so the
     * event is sent on every return to this screen.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        refreshOnResume()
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
}
