/*
 * Shows the coupons handed over in the launch intent and lets the user pick one, leaving the
 * choice logic to CouponUsePresenterImpl. start() puts the available coupons and the selected IDs
 * into the intent, and initViews sets up the CouponAdapter before passing that intent to
 * presenter.loadCoupons. A tap on a row goes to presenter.selectCoupon, while showCoupons,
 * selectPosition and closePage are the view side of CouponUseContract, through which the list is
 * filled, a row is marked and the page is closed. The subtitle opens the coupon explanation page,
 * and the lifecycle overrides wrap the superclass calls with NBS tracking.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.use

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.TrackingKeys
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponAdapter
import com.valsatro.monkeyking.listener.CouponListener
import com.valsatro.monkeyking.fragment.CouponRulesDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_use_coupon.*

@NBSInstrumented
class UseCouponActivity : MvpBaseActivity<CouponUsePresenterImpl>(), CouponUseContract.CouponUseView {

    // Built once in initViews and reused for every rules request from the adapter listener.
    private var rulesDialog: CouponRulesDialog? = null
    private var adapter: CouponAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_use_coupon
    }

    override fun initTitle() {
        setMainTitle("使用优惠券")
        setSubTitle("使用说明")
    }

    override fun initData() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }
    override fun initViews() {
        rulesDialog = CouponRulesDialog()
        adapter = CouponAdapter(this)
        adapter?.setState(4)
        adapter?.enableHeader()
        couponRv.adapter = adapter
        val intent = intent
        // The adapter is attached first so that showCoupons and selectPosition, which both go
        // through adapter?., have a list to fill if the presenter answers during this call.
        presenter.loadCoupons(intent)
    }

    override fun initListeners() {
        getSubTitleView().setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Opens the explanation page behind the 使用说明 subtitle set in initTitle.
                WebViewLauncher.openCouponExplain(this@UseCouponActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // Both listeners are set through adapter?., so initListeners must run after initViews or
        // neither one is registered. The cast to CouponBean? passes a null item on to selectCoupon
        // but throws for an item of any other type.
        adapter?.setOnItemClickListener { view, position ->
            val couponBean = adapter?.getItem(position) as CouponBean?
            presenter.selectCoupon(couponBean,position)
        }
        adapter?.setListener(object : CouponListener {
            override fun onCouponSelected(coupon: CouponBean) {

            }

            override fun onCouponStoreSelected(store: CouponStoreBean) {

            }

            fun onUseCoupon() {

            }

            fun onCouponRules(id: String, type: String) {
                LogUtil.log("onCouponRulesByID, id =" + id + ", type = " + type)
                rulesDialog?.showCouponRules(supportFragmentManager, id, type)
            }
        })
    }

    // The coupons come with the intent, so the list shows at once.
    override fun showLoading(showLoading: Boolean) {
    }

    // Calling notifyDataSetChanged after setList redraws every row, not only the rows that
    // changed.
    override fun showCoupons(coupons: ArrayList<CouponBean>) {
        adapter?.setList(coupons)
        adapter?.notifyDataSetChanged()
    }

    // No notify call follows here, so any redraw of the chosen row is left to setSelectedPosition.
    override fun selectPosition(position: Int) {
        adapter?.setSelectedPosition(position)
    }

    override fun closePage() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // Tracing starts before super.onCreate so that it spans whatever the base onCreate does.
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


    override fun createPresenter(): CouponUsePresenterImpl {
        return CouponUsePresenterImpl(this, this)
    }

    companion object {
        /**
         * 通过类名启动Activity
         */
        fun start(context: Context, coupons: ArrayList<CouponBean>, selectIds: ArrayList<String>) {
            val intent = Intent(context, UseCouponActivity::class.java)
            // Keys come from TrackingKeys, and initViews hands this intent to the presenter's
            // handleIntent. As in the other start(), context should be an Activity since no task
            // flag is set.
            intent.putExtra(TrackingKeys.bookAvailableCoupon, coupons)
            // Both lists go through the Serializable overload of putExtra, so every CouponBean
            // must be serializable when the intent is delivered.
            intent.putExtra(TrackingKeys.bookSelectCoupon, selectIds)
            context.startActivity(intent)
        }
    }
}
