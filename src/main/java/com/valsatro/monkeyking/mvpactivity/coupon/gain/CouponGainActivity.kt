/*
 * Shows a two-page pager of coupon lists. The first page is a GainPlatformFragment and the second
 * a GainStoreFragment, both built with the argument 3. initViews adds them to MyFragmentAdapter in
 * that order, which fixes the platform list at index 0 and the store list at index 1, and onClick
 * maps the two radio buttons to those indexes. The lifecycle overrides only wrap their super calls
 * with tracing and timing hooks.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.valsatro.library.base.BaseActivity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.valsatro.monkeyking.mvpactivity.coupon.gain.platfrom.GainPlatformFragment
import com.valsatro.monkeyking.mvpactivity.coupon.gain.store.GainStoreFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_coupon_gain.*

@NBSInstrumented
class CouponGainActivity : BaseActivity(), View.OnClickListener {

    companion object {

        /**
         * Starts the screen with no extras and no login check, so it can open for a user who is
         * not signed in.
         */
        fun start(context: Context) {
            val intent = Intent(context, CouponGainActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Both pages are kept in fields for the life of the activity, but nothing here reads them
    // after they are added to the adapter.
    private var adapter: MyFragmentAdapter? = null
    private var platformFragment: GainPlatformFragment? = null
    private var storeFragment: GainStoreFragment? = null

    override fun initTitle() {
        setMainTitle("领券中心")
    }

    override fun initViews() {
        // A limit of 2 is more than the one neighbour a two-page pager has, so neither page is
        // torn down when the user switches.
        coupon_view_pager.offscreenPageLimit = 2
        adapter = MyFragmentAdapter(this, supportFragmentManager)
        platformFragment = GainPlatformFragment.newInstance(3)
        // The order of addFragment calls sets the page indexes that onClick relies on, so swapping
        // these lines would send each button to the wrong page.
        adapter?.addFragment(platformFragment)
        storeFragment = GainStoreFragment.newInstance(3)
        adapter?.addFragment(storeFragment)
        coupon_view_pager.adapter = adapter
    }

    override fun initListeners() {
        rb_platform_coupon.setOnClickListener(this)
        rb_store_coupon.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        // For a null view, view?.id is null, so no branch matches and the pager stays on its
        // current page.
        when (view?.id) {
            R.id.rb_platform_coupon -> coupon_view_pager.currentItem = 0
            R.id.rb_store_coupon -> coupon_view_pager.currentItem = 1
        }
        // The exit and tracking hooks run after the page switch for every click, including one
        // from an unmatched view.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_gain
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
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

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
}
