/*
 * Coupon management screen with a two-page ViewPager: platform coupons at index 0 and store
 * coupons at index 1. It also links to coupon history, coupon claiming and an exchange-code
 * dialog. The pages and the activity talk through LiveDataBus. Counts arrive on
 * "Coupon_Manage_Platform_Count" and "Coupon_Manage_Store_Count" and update the tab labels, and
 * the activity posts a page index to "Coupon_Manage_Refresh" when a tab is tapped or a code is
 * exchanged. The dialog is built in initViews, and initListeners wires its confirm callback to the
 * presenter, which reports back through onExchangeSuccess.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.coupon.exist.platform.CouponPlatformFragment
import com.valsatro.monkeyking.mvpactivity.coupon.exist.store.CouponStoreFragment
import com.valsatro.monkeyking.mvpactivity.coupon.gain.CouponGainActivity
import com.valsatro.monkeyking.mvpactivity.coupon.history.CouponHistoryActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.widget.CouponDialog
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_coupon_manage.*

@NBSInstrumented
class CouponManageActivity : MvpBaseActivity<ExistCouponPresenterImpl>(), View.OnClickListener, ExistCouponContract.ExistCouponView {

    // The page index of each fragment follows the order in which it is added: platform first (0),
    // store second (1). The refresh values posted in onClick and onExchangeSuccess rely on that
    // order.
    private var platformFragment: CouponPlatformFragment? = null//平台优惠券
    private var storeFragment: CouponStoreFragment? = null//商家优惠券
    private var pagerAdapter: MyFragmentAdapter? = null
    // Built once in initViews and reused for every show and dismiss.
    private var couponCodeDialog: CouponDialog? = null

    companion object {
        /**
         * Entry point that checks for a stored token first. Without one, the login screen opens
         * instead and this activity is not started.
         */
        fun start(context: Context) {
            if (UserPrefs(context).hasToken()) {
                context.startActivity(Intent(context, CouponManageActivity::class.java))
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    override fun initViews() {
        couponCodeDialog = CouponDialog(this).buildDialog()
    }

    override fun initTitle() {
        setMainTitle("优惠券")
        setSubTitle("兑换")
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with only
        // two pages both fragments stay created once loaded.
        coupon_view_pager.offscreenPageLimit = 2//ViewPager预加载数量
        pagerAdapter = MyFragmentAdapter(this, supportFragmentManager)

        // The order of the addFragment calls sets the page indices, so these two additions must
        // stay in this order to match the tab handlers and onExchangeSuccess.
        platformFragment = CouponPlatformFragment.newInstance(0)
        pagerAdapter?.addFragment(platformFragment)

        storeFragment = CouponStoreFragment.newInstance(0)
        pagerAdapter?.addFragment(storeFragment)

        coupon_view_pager.adapter = pagerAdapter
        //平台优惠券
        LiveDataBus.get().with("Coupon_Manage_Platform_Count").observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                // The posted value is inserted into the label as-is by the string template; for
                // example, a post of 3 shows 飞云优惠券(3). Both count observers are bound to this
                // activity's lifecycle.
                rb_platform_coupon.text = "飞云优惠券($t)"
            }
        })

        //商家优惠券
        LiveDataBus.get().with("Coupon_Manage_Store_Count").observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                rb_store_coupon.text = "商家优惠券($t)"
            }
        })
    }

    override fun initListeners() {
        getSubTitleView().setOnClickListener(this)
        rb_platform_coupon.setOnClickListener(this)
        rb_store_coupon.setOnClickListener(this)
        ll_see_history.setOnClickListener(this)
        btn_gain_coupon.setOnClickListener(this)
        // couponCodeDialog is built in initViews, which runs before this.
        couponCodeDialog?.setListener(object : CouponDialog.CouponConfirmListener {
            override fun onConfirm(code: String) {
                // The entered code goes to the presenter. This activity dismisses the dialog only
                // in onExchangeSuccess.
                presenter.exchange(code)
            }
        })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A null view matches no branch, so only the instrumentation exit and tracking calls run.
        when (v?.id) {
            R.id.home_btn_upper ->
                //兑换码
                couponCodeDialog?.show()
            R.id.rb_platform_coupon -> {
                //平台优惠券
                LiveDataBus.get().with("Coupon_Manage_Refresh").postValue(0)
                coupon_view_pager.currentItem = 0
            }
            R.id.rb_store_coupon -> {
                //商家优惠券
                LiveDataBus.get().with("Coupon_Manage_Refresh").postValue(1)
                coupon_view_pager.currentItem = 1
            }
            R.id.ll_see_history -> {
                //查看历史优惠券
                CouponHistoryActivity.start(this)
            }
            R.id.btn_gain_coupon -> {
                //去领取优惠券
                CouponGainActivity.start(this)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onExchangeSuccess() {
        // Refreshes the page currently in view after a successful exchange. Index 0 posts 0 and
        // any other index posts 1, which with two pages always equals the current index.
        LiveDataBus.get().with("Coupon_Manage_Refresh").postValue(
            if (coupon_view_pager.currentItem == 0) 0 else 1
        )

        // Dismissal here happens only on the success path that the presenter reports.
        couponCodeDialog?.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_manage
    }

    override fun createPresenter(): ExistCouponPresenterImpl {
        return ExistCouponPresenterImpl(this, this)
    }

    // Same pattern as the other lifecycle overrides: the super call sits between the NBS
    // instrumentation calls.
    override fun onCreate(savedInstanceState: Bundle?) {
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
