/*
 * Shows the wallet summary of balance, coin, coupon count and points. The data does not come from
 * loadData, which is empty; on every resume refreshOnResume reads the serialized user detail from
 * the launching intent and hands it, possibly null, to the presenter, which answers through
 * showAccount or showEmptyState. Each of the four rows forwards its click to one presenter method,
 * and the lifecycle overrides wrap their super calls in instrumentation calls.
 */
package com.valsatro.monkeyking.mvpactivity.mywallet

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsatro.library.bean.AccountBean
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class MyWalletActivity: MvpBaseActivity<WalletPresenter>(),WalletContract.WalletView {
    companion object WalletCompanion

    override fun createPresenter(): WalletPresenter {
        return WalletPresenter(this,this)
    }

    override fun initTitle() {
        setMainTitle("我的钱包")
    }

    /**
     * A missing USER_DETAIL extra gives null, which the nullable cast lets through, while an extra
     * of another type would throw ClassCastException; since the intent does not change, each
     * resume sends the presenter the same detail again.
     */
    fun refreshOnResume() {
        var result = intent.getSerializableExtra("USER_DETAIL") as UserDetailResult?
        presenter.onUserDetailLoaded(result)
    }

    /**
     * Each row gets its own listener that calls one presenter method between the same enter, exit
     * and tracking calls; the !! throws if a row id is missing from the layout.
     */
    override fun initListeners() {
        with(findViewById<RelativeLayout>(R.id.relativelayout_balance)!!){
            setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    presenter.openNetworkSettings()
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }

        with(findViewById<RelativeLayout>(R.id.relativelayout_wukong_coin)!!){
            setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    presenter.openWkcoinPage()
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }

        with(findViewById<RelativeLayout>(R.id.relativelayout_coupon)!!){
            setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    presenter.openCouponManage()
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }

        with(findViewById<RelativeLayout>(R.id.relativelayout_jifen)!!){
            setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    presenter.openMyIntegral()
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }
    }

    /**
     * A null account returns early and leaves all four text views as they were. Amount, coin and
     * points pass through toInt before display, so the balance reads as a whole number followed by
     * 元, and the coupon count gets 张 appended.
     */
    override fun showAccount(result: AccountBean?) {
        if (result == null) return
        with(findViewById<TextView>(R.id.textview_balance)!!){
            text = result.total_amount.toInt().toString() + "元"
        }


        with(findViewById<TextView>(R.id.textview_wukong_coin)!!){
            text = result.wkcoin.toInt().toString()
        }


        with(findViewById<TextView>(R.id.textview_coupon)!!){
            text = result.coupon.toString() + "张"
        }


        with(findViewById<TextView>(R.id.textview_jifen)!!){
            text =result.jf.toInt().toString()
        }
    }

    /**
     * 实现该方法关闭本页面 (opened without the user detail)
     */
    override fun showEmptyState() {
        // finish closes the page without showing any message first.
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    /**
     * Left empty because the data arrives from the intent in refreshOnResume instead of being
     * fetched here.
     */
    override fun loadData() {}

    /**
     * Each lifecycle override brackets its super call with instrumentation calls, the begin call
     * before super and the end call after it.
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
     * refreshOnResume runs after super.onResume, so the presenter receives the user detail on
     * every resume, including returns from the pages the rows open.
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
