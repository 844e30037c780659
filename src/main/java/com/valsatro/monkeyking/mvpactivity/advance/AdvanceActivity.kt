/*
 * Runs the screen where a rental order's return time is moved earlier. A sticky bus event supplies
 * the order, which fills `orderId`, `startTime`, `maxEndTime` and `endTime`, draws the original
 * and new time rows and asks the presenter for a price difference. Each time picked in the date
 * dialog replaces `endTime`, redraws the new rows and asks for the difference again;
 * `showDifference` draws the presenter's answer. Submitting confirms, then calls `modifyOrder`;
 * `onModifySuccess` reports back to the order list and closes. The lifecycle overrides wrap their
 * `super` calls in NBS tracing hooks.
 */
package com.valsatro.monkeyking.mvpactivity.advance

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CalcDifferenceBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CostAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpdialog.selectdatetime.SelectDateTimeMVPDialog
import com.valsatro.monkeyking.utils.ToastUtils
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_advance.*
import java.util.Date

@NBSInstrumented
class AdvanceActivity : MvpBaseActivity<AdvancePresenter>(), AdvanceContract.View2 {

    private var adapter: CostAdapter? = null
    private var orderId: String? = null
    /**
     * Start of the order, used only as the left end of the new rental duration.
     */
    private var startTime: String? = null
    /**
     * Currently chosen return time in the string form `DateUtil` formats and parses; it equals
     * `maxEndTime` until the user picks a time in the dialog.
     */
    private var endTime: String? = null
    /**
     * Return time the order arrived with; it is the upper bound given to the dialog and the
     * baseline for the "unchanged" check on submit.
     */
    private var maxEndTime: String? = null

    override fun createPresenter(): AdvancePresenter {
        return AdvancePresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_advance

    override fun initTitle() {
        setMainTitle("提前还车")
        setSubTitle("说明")
    }

    override fun initViews() {
        adapter = CostAdapter()
        cost_rv?.adapter = adapter
    }

    override fun initData() {
        observeOrderDetail()
    }

    override fun initListeners() {
        select_time_ll?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Opens the dialog at the current choice with the original end as its limit; the
                // picked time arrives in `dateTimeListener`, not here.
                SelectDateTimeMVPDialog.newAdvanceBackDialog(
                        DateUtil.parseDateTime(endTime), DateUtil.parseDateTime(maxEndTime),
                        dateTimeListener, supportFragmentManager)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        submit_btn?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // `TextUtils.equals` treats two nulls as equal, so if no order detail has arrived,
                // submit only shows the "unchanged" toast and sends no request.
                if (TextUtils.equals(endTime, maxEndTime)) {
                    showToast("还车时间未修改")
                } else {
                    ToastUtils.showConfirmDialog(this@AdvanceActivity, object : ToastUtils.OnConfirmListener {
                        override fun onConfirm() {
                            // The modify request goes out only after the confirm dialog is
                            // accepted; a success comes back through `onModifySuccess`.
                            presenter?.modifyOrder(orderId, endTime)
                        }
                    })
                }
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        getSubTitleView().setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Sets the view ID before `trackViewOnClick` runs below, so the click is recorded
                // under that ID.
                SensorsDataAPI.sharedInstance().setViewID(getSubTitleView(), "btn_ordfee_rule_desc")
                WebViewLauncher.openChargingRules(this@AdvanceActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun showDifference(bean: CalcDifferenceBean?) {
        total_title_tv?.text = bean?.title
        total_amount_tv?.text = bean?.content
        // The label follows the sign of `amount`: 12.5 gives "(应支付)", -3 gives "(应退还)", and 0, a
        // null amount or a null bean gives an empty label.
        total_desc_tv?.text = if (bean != null && (bean.amount ?: 0f) > 0f) {
            "(应支付)"
        } else if ((bean?.amount ?: 0f) < 0f) {
            "(应退还)"
        } else ""
        // Hands the bill rows to the adapter, then forces a full redraw, since this code sends no
        // per-item change events.
        adapter?.setList(bean?.bill_show)
        adapter?.notifyDataSetChanged()
    }

    private fun observeOrderDetail() {
        LiveDataBus.get()
                .with("ORDER_DETAIL", OrderDetailResult::class.java)
                .observeSticky(this, object : Observer<OrderDetailResult?> {
                    override fun onChanged(t: OrderDetailResult?) {
                        orderId = t?.orderid
                        startTime =  t?.start_time
                        maxEndTime = t?.end_time
                        // Each new emission resets the chosen time to the order's end, which
                        // discards any earlier pick.
                        endTime = t?.end_time
                        select_end_time_tv?.text = endTime
                        start_time_tv?.text = "${DateUtil.getDateText(t?.start_time)} ${DateUtil.getTimeText(t?.start_time)}"
                        end_time_tv?.text = "${DateUtil.getDateText(t?.end_time)} ${DateUtil.getTimeText(t?.end_time)}"
                        duration_tv?.text = DateTimeUtils.formatTimePeriodString(startTime, endTime, 0)
                        // The "new" rows start as copies of the original rows, so they match until
                        // a time is picked.
                        new_start_time_tv?.text = start_time_tv?.text
                        new_end_time_tv?.text = end_time_tv?.text
                        new_duration_tv?.text = duration_tv?.text
                        // First difference request, made with the unchanged end time.
                        presenter?.calculateDifference(orderId, endTime)
                    }
                })
    }

    /**
     * Receives the dialog result; only `endDate` is used, because the start of the order cannot
     * change here.
     */
    private val dateTimeListener = object : SelectDateTimeMVPDialog.DateResultListener {
        override fun onResult(startDate: Date, endDate: Date) {
            LogUtil.log("onConfirm ----- advance back")
            if (null != endDate) {
                LogUtil.log("updateStartEndDates ----- endDate=${DateUtil.formatDateTime(endDate)}")
                endTime = DateUtil.formatDateTime(endDate)
                select_end_time_tv?.text = endTime
                new_end_time_tv?.text = "${DateUtil.getDateText(endTime)} ${DateUtil.getTimeText(endTime)}"
                new_duration_tv?.text = DateTimeUtils.formatTimePeriodString(startTime, endTime, 0)
                // This row is filled only after a pick. It measures the span from the chosen time
                // up to the original end, in format mode 3, where the other duration rows use mode
                // 0.
                advance_duration_tv?.text = DateTimeUtils.formatTimePeriodString(endTime, maxEndTime, 3)
                // Each pick sends a fresh request, so `showDifference` always reflects the latest
                // `endTime`.
                presenter?.calculateDifference(orderId, endTime)
            }
        }
    }

    override fun onModifySuccess() {
        showToast("提前还车成功")
        setResult(Activity.RESULT_OK)
        // Posts 2 on the order-list refresh channel before `finish()`, so listeners receive it
        // while this screen closes.
        LiveDataBus.get()
                .with("ORDER_MANAGER_LIST_REFRESH")
                .setValue(2)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before `super.onCreate`, so the base class's layout and init calls fall
        // inside the traced span.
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

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Reports the start to the state monitor before `super.onStart`, the reverse of `onStop`,
        // which also reports before `super`.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
