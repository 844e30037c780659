/*
 * Shows a pageable, pull-to-refresh list of one store's coupons and lets the user claim them.
 * start() opens the screen only when UserPrefs reports a token; otherwise it sends the user to
 * login. initViews builds the adapter, hands the intent to GainMorePresenter and asks it for the
 * first load. From then on the presenter drives the screen through the GainMoreView callbacks:
 * title, list, footer, the empty or error view, and the end of each refresh gesture. Refresh,
 * initial load and the error view's retry all call openNetworkSettings(true), and load-more calls
 * it with false.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponAdapter
import com.valsatro.monkeyking.listener.CouponListener
import com.valsatro.monkeyking.fragment.CouponRulesDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_store_more_coupon.*

@NBSInstrumented
class StoreMoreCouponActivity : MvpBaseActivity<GainMorePresenter>(), GainMoreContract.GainMoreView {

    companion object {

        /**
         * Without a token no intent is built, so siteId, storeId and storeName are dropped and the
         * user sees the login screen instead.
         */
        fun start(context: Context, siteId: String, storeId: String, storeName: String) {
            if (UserPrefs(context).hasToken())
                // startActivity is called inside apply, so it gets the intent only after all three
                // extras are set.
                Intent(context, StoreMoreCouponActivity::class.java).apply {
                    putExtra("siteId", siteId)
                    putExtra("storeId", storeId)
                    putExtra("storeName", storeName)
                    context.startActivity(this)
                }
            else {
                LoginActivity.startLogin(context)
            }
        }
    }

    private var adapter: CouponAdapter? = null
    private var rulesDialog: CouponRulesDialog? = null

    override fun createPresenter(): GainMorePresenter {
        // createPresenter goes through newPresenter, which builds the presenter with this activity
        // passed for both constructor arguments.
        return newPresenter()
    }

    protected fun newPresenter(): GainMorePresenter {
        return GainMorePresenter(this, this)
    }

    override fun initViews() {
        no_data_view.setTitleContent("这里空空如也")
        rulesDialog = CouponRulesDialog()
        adapter = CouponAdapter(this)
        adapter?.setState(3)
        couponsRv.adapter = adapter
        // The intent is passed on before the first request, so the presenter already holds it when
        // the initial load starts.
        presenter.initFromIntent(intent)
        presenter.openNetworkSettings(true)
    }

    override fun initListeners() {
        adapter?.setListener(object : CouponListener {
            override fun onCouponSelected(coupon: CouponBean) {
                // Claiming is left to the presenter, which reports the outcome through
                // setGainCouponSuccess with a full replacement list.
                presenter.gainCoupon(coupon)
            }

            override fun onCouponStoreSelected(store: CouponStoreBean) {

            }

            fun onCouponRulesByID(id: String, type: String) {
                LogUtil.log("onCouponRulesByID, id =" + id)
                rulesDialog?.showCouponRules(supportFragmentManager, id, type)
            }

            fun onMoreClick() {

            }

        })

        // Both refresh listeners use the safe call, so nothing is wired if the layout view is
        // absent. Each gesture is ended later by finishRefresh, finishLoadMore or
        // finishLoadMoreWithNoMoreData when the presenter reports back.
        refresh_layout?.setOnRefreshListener {
            presenter.openNetworkSettings(true)
        }

        refresh_layout?.setOnLoadMoreListener {
            presenter.openNetworkSettings(false)
        }

    }

    override fun initData() {

    }

    override fun setStoreTitle(title: String) {
        setMainTitle(title)
    }

    // visible toggles the no-data view. State 0 shows the empty message in mode 3 and leaves the
    // list's visibility alone. Any other state makes the list and the no-data view mutually
    // exclusive and shows mode 1 with a retry button. For example, setNoDataView(true, 2) shows
    // the no-data view, hides refresh_layout, and a tap reloads with true.
    override fun setNoDataView(visible: Boolean, state: Int) {
        no_data_view.visibility = if (visible) View.VISIBLE else View.GONE
        if (state == 0) {
            no_data_view.setState(3)
            no_data_view.setTitleContent("这里空空如也")
        } else {
            refresh_layout.visibility = if (visible) View.GONE else View.VISIBLE
            no_data_view.setState(1)
            // Each call with a non-zero state installs a new listener object; the retry repeats
            // the initial request rather than a load-more.
            no_data_view.setButtonListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    presenter.openNetworkSettings(true)
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }
    }

    override fun setCouponData(coupons: java.util.ArrayList<CouponBean>) {
        // The whole list is replaced and every row is redrawn, whether the presenter sends a first
        // page or an appended one.
        adapter?.setList(coupons)
        adapter?.notifyDataSetChanged()
    }

    override fun setGainCouponSuccess(coupons: ArrayList<CouponBean>) {
        // A claim result is handled exactly like fresh list data: the presenter's list replaces
        // the shown one in full.
        adapter?.setList(coupons)
        adapter?.notifyDataSetChanged()
    }

    override fun setCouponFooter(hasFooter: Boolean) {
        // Only the flag is passed on; the adapter decides how and when the footer row appears.
        adapter?.setHasFooter(hasFooter)
    }

    override fun finishRefresh() {
        refresh_layout?.finishRefresh()
    }

    override fun finishLoadMore() {
        refresh_layout?.finishLoadMore()
    }

    override fun finishLoadMoreWithNoMoreData() {
        // Ends the current load-more and marks the list as exhausted, so further pull-up gestures
        // do not ask the presenter for more.
        refresh_layout?.finishLoadMoreWithNoMoreData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_more_coupon
    }

    // Left empty because the title comes from the presenter later, through setStoreTitle.
    override fun initTitle() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's creation, including the
        // init hooks above, is measured.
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
