/*
 * Lets a user change the times of an existing order: the activity builds the view, hands the
 * launching intent to ChangeOrderPresenter and renders the times and cost breakdown the presenter
 * pushes back through the View2 callbacks and the public show methods. Taps on the two time
 * fields, the confirm button and the subtitle are forwarded to the presenter or to
 * WebViewLauncher. Both ways out, a successful modification and a switch to the cashier desk, post
 * a refresh to the order list over LiveDataBus and finish this screen. The lifecycle overrides
 * only wrap the superclass calls with NBS timing hooks.
 */
package com.valsatro.monkeyking.mvpactivity.changeorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CalcDifferenceBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CostAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlinx.android.synthetic.main.activity_change_order.*

@NBSInstrumented
class ChangeOrderActivity : MvpBaseActivity<ChangeOrderPresenter>(), ChangeOrderContract.View2 {

    override fun createPresenter(): ChangeOrderPresenter {
        return ChangeOrderPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_order
    }

    // Created in initViews. Until then it is null, and showCostDetail quietly skips the list
    // update.
    private var costAdapter: CostAdapter? = null

    protected override fun initViews() {
        costAdapter = CostAdapter()
        cost_rv?.setAdapter(costAdapter)
    }

    protected override fun initTitle() {
        setMainTitle("修改订单")
        setSubTitle("说明")
    }

    protected override fun loadData() {
        // The presenter reads the launching intent, and the screen fills in only when the
        // presenter calls the show methods back.
        presenter?.initFromIntent(intent)
    }

    protected override fun initListeners() {
        // Both time fields call the same presenter method and pass this activity, so either tap
        // starts one combined start and end selection.
        change_order_time_get?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                presenter?.onStartEndTimeSelected(this@ChangeOrderActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        change_order_time_return?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                presenter?.onStartEndTimeSelected(this@ChangeOrderActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // change_order_confirm is dereferenced without ?., and the presenter is cast rather than
        // null-checked, so both must exist by the time listeners are set.
        change_order_confirm.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                (presenter as ChangeOrderPresenter).openNetworkSettings()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        getSubTitleView()?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Tapping the subtitle set in initTitle hands off to
                // WebViewLauncher.openRefundRules with this activity.
                WebViewLauncher.openRefundRules(this@ChangeOrderActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    // A true flag sets the start date to color_999999, shows prompt_tv, disables
    // change_order_time_get and hides start_edit_iv, and false reverses each of these. If
    // resources is null, the colour falls back to 0.
    fun setEditable(editable: Boolean) {
        change_order_start_month_date?.setTextColor(if (editable) resources?.getColor(R.color.color_999999) ?: 0 else resources?.getColor(R.color.color_222222) ?: 0 )
        prompt_tv?.visibility = if (editable) View.VISIBLE else View.GONE
        change_order_time_get?.setEnabled(!editable)
        start_edit_iv?.visibility = if (editable) View.GONE else View.VISIBLE
    }

    override fun showDuration(period: String) {
        change_order_time_period?.text = period
    }

    override fun showStartTime(startWeek: String) {
        change_order_start_week_hour?.text = startWeek
    }

    override fun showEndTime(endWeek: String) {
        change_order_end_week_hour?.text = endWeek
    }

    override fun showStartDate(startTime: String) {
        change_order_start_month_date?.text = startTime
    }

    override fun showEndDate(endTime: String) {
        change_order_end_month_date?.text = endTime
    }

    fun showOriginalTime(start_time: String, end_time: String, duration: String) {
        start_time_tv?.text = start_time
        end_time_tv?.text = end_time
        duration_tv?.text = duration
    }

    fun showNewTime(start_time: String, end_time: String, duration: String) {
        new_start_time_tv?.text = start_time
        new_end_time_tv?.text = end_time
        new_duration_tv?.text = duration
    }

    // The label follows the sign of amount: 5 or 0 gives "(应支付)", -5 gives "(结算后退还)", and a null
    // bean or amount leaves it empty. The adapter's list is replaced with bill_show and redrawn in
    // full.
    fun showCostDetail(bean: CalcDifferenceBean?) {
        total_title_tv?.text = bean?.title
        total_amount_tv?.text = bean?.content
        total_desc_tv?.text = (bean?.amount?.let { if (it >= 0) "(应支付)" else "(结算后退还)" } ?: "")
        costAdapter?.let {
            it.setList(bean?.bill_show)
            it.notifyDataSetChanged()
        }
    }

    override fun onModifySuccess() {
        // The result is set before notifyOrderListRefresh finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        notifyOrderListRefresh()
    }

    fun openCashierDesk(orderId: String?) {
        // A null orderId is sent as an empty string. This screen then finishes, so leaving the
        // cashier desk does not land back here.
        CashierDeskActivity.start(this, "RENT", orderId?:"", "修改订单")
        notifyOrderListRefresh()
    }

    // Asks the order list to refresh, then closes this screen
    private fun notifyOrderListRefresh(){
        // This uses setValue rather than postValue, so it must run on the main thread, as it does
        // from these callbacks.
        LiveDataBus
                .get()
                .with("ORDER_MANAGER_LIST_REFRESH")
                .setValue(2)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the NBS agent times the whole creation,
        // including the base class setup.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    // The time picker answers here; the presenter takes its dates.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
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
}
