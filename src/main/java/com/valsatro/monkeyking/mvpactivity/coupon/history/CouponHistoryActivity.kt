/*
 * Shows coupon history as a two-page pager, with one CouponHistoryFragment made with 1 and one
 * made with 2, and turns the page when rb_used_coupon or rb_overdue_coupon is clicked. initViews
 * builds both fragments and adds them to MyFragmentAdapter in that order, which ties pager index 0
 * to the first fragment and index 1 to the second. It also observes the "coupon_count" key on
 * LiveDataBus, bound to this activity's lifecycle, and rewrites both labels from each
 * CouponsResult posted there. The lifecycle and input overrides wrap the superclass calls with NBS
 * and SensorsData tracking.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.history

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.CouponsResult
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_coupon_history.*

@NBSInstrumented
class CouponHistoryActivity : BaseActivity(), View.OnClickListener {

    private var fragmentOne: CouponHistoryFragment? = null
    private var fragmentTwo: CouponHistoryFragment? = null
    private var adapter: MyFragmentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_history
    }

    override fun initData() {
    }

    override fun initViews() {
        // With only two pages, a limit of 2 keeps both fragments alive, so switching between them
        // never recreates either one.
        history_view_pager.setOffscreenPageLimit(2)
        fragmentOne = CouponHistoryFragment.newInstance(1)
        fragmentTwo = CouponHistoryFragment.newInstance(2)
        adapter = MyFragmentAdapter(this, supportFragmentManager)
        // The order of adding sets the page order: fragmentOne is item 0 and fragmentTwo is item
        // 1, which matches the indexes used in onClick.
        adapter?.addFragment(fragmentOne)
        adapter?.addFragment(fragmentTwo)
        history_view_pager.adapter = adapter
        //接受优惠卷变化信息
        LiveDataBus.get().with("coupon_count").observe(this, Observer<Any> { o ->
            val couponsResult = o as CouponsResult
            // Any value posted on "coupon_count" must be a CouponsResult or the cast above throws;
            // for used = 3 and expired = 5 the labels read 已使用(3) and 已过期(5).
            rb_used_coupon.text = "已使用(" + couponsResult.used + ")"
            rb_overdue_coupon.text = "已过期(" + couponsResult.expired + ")"
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun initListeners() {
        rb_used_coupon.setOnClickListener(this)
        rb_overdue_coupon.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A null view or any other id falls to the empty branch, so the page stays put, yet the
        // exit and tracking calls below still run.
        when (v?.id) {
            R.id.rb_used_coupon -> {
                history_view_pager.currentItem = 0
            }
            R.id.rb_overdue_coupon -> {
                history_view_pager.currentItem = 1
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initTitle() {
        setMainTitle("优惠券")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that it covers the base-class setup that runs
        // inside that call.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * 通过类名启动Activity
         */
        fun start(context: Context) {
            val intent = Intent(context, CouponHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
