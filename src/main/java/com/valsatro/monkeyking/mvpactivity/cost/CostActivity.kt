/*
 * Shows the fee breakdown of one order: three fee lists (rent, service, discount), the real start
 * and end times, the duration and the total amount. The bill comes from the sticky "ORDER_BILL"
 * channel of LiveDataBus, not from the presenter, and each update rewrites every field from that
 * one BillBean. The three adapters are created in initViews, and initListeners then gives all of
 * them one shared FeeClickListener. Every adapter access uses ?., so a listener is attached only
 * if its adapter already exists. Tapping a fee row or the subtitle opens a web page through
 * WebViewLauncher.
 */
package com.valsatro.monkeyking.mvpactivity.cost

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.BillBean
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BasicFeeAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_cost.*

@NBSInstrumented
class CostActivity : MvpBaseActivity<CostPresenterImpl>(), CostContract.CostView {

    // Nullable because they are created in initViews rather than at construction; each one feeds
    // exactly one RecyclerView.
    private var rentAdapter: BasicFeeAdapter? = null
    private var serviceAdapter: BasicFeeAdapter? = null
    private var discountAdapter: BasicFeeAdapter? = null
    // One instance is shared by all three adapters, so a tapped row in any list opens its page the
    // same way.
    private val feeClickListener = FeeClickListener()

    override fun initTitle() {
        setMainTitle("费用明细")
        setSubTitle("费用说明")
    }

    override fun initViews() {
        rentAdapter = BasicFeeAdapter(this)
        rent_rv?.adapter = rentAdapter

        serviceAdapter = BasicFeeAdapter(this)
        service_rv?.adapter = serviceAdapter

        discountAdapter = BasicFeeAdapter(this)
        discount_rv?.adapter = discountAdapter
    }

    override fun loadData() {
        observeBill()
    }

    /**
     * 订单费用信息
     */
    private fun observeBill() {
        // observeSticky also delivers the last bill posted before this screen subscribed, so the
        // bill can be posted before the activity starts; the observer is bound to this activity's
        // lifecycle.
        LiveDataBus.get().with("ORDER_BILL", BillBean::class.java).observeSticky(this, object : Observer<BillBean> {
            override fun onChanged(billInfo: BillBean?) {
                // If the bill is null, these three values stay null and every field below is
                // filled from null inputs.
                val realStartTime = billInfo?.real_start_time
                val realEndTime = billInfo?.real_end_time
                val billShow = billInfo?.bill_show

                // The date and the time are formatted separately and joined with a single space.
                start_time_tv?.text = DateUtil.formatDate(realStartTime) +
                        " " + DateUtil.formatTime(realStartTime)
                end_time_tv?.text = DateUtil.formatDate(realEndTime) +
                        " " + DateUtil.formatTime(realEndTime)

                duration_tv?.text = DateTimeUtils.formatTimePeriodString(realStartTime, realEndTime, 0)

                // setList followed by notifyDataSetChanged redraws the whole list; a null list is
                // passed straight to the adapter.
                rentAdapter?.run {
                    setList(billShow?.rent_show)
                    notifyDataSetChanged()
                }
                //service条目为0时隐藏此条数据
                service_ll?.visibility = if (billShow?.service_show?.size == 0) View.GONE else View.VISIBLE
                serviceAdapter?.run {
                    setList(billShow?.service_show)
                    notifyDataSetChanged()
                }

                // A section is hidden only when its list is present and empty. A null list gives
                // null == 0, which is false, so the section stays visible: discount_show null
                // shows the section, while discount_show of size 0 hides it.
                discount_ll?.visibility = if (billShow?.discount_show?.size == 0) View.GONE else View.VISIBLE
                discountAdapter?.run {
                    setList(billShow?.discount_show)
                    notifyDataSetChanged()
                }

                // A missing total_amount becomes an empty string before formatting, so formatMoney
                // is never handed null.
                total_amount_tv?.text = MoneyFormatter().formatMoney(billShow?.total_amount ?: "")
            }
        })
    }

    override fun initListeners() {
        // The right title "费用说明" opens the fee rule page. If getSubTitleView() returns null, no
        // listener is set.
        getSubTitleView()?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Tags the subtitle view with its analytics view id before the rules page opens.
                SensorsDataAPI.sharedInstance().setViewID(getSubTitleView(), "btn_ordfee_rule_desc")
                WebViewLauncher.openChargingRules(this@CostActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })

        // Each of these does nothing if initViews has not yet created that adapter.
        rentAdapter?.setListener(feeClickListener)
        serviceAdapter?.setListener(feeClickListener)
        discountAdapter?.setListener(feeClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cost
    }


    override fun createPresenter(): CostPresenterImpl {
        return CostPresenterImpl(this, this)
    }

    // Each lifecycle override below wraps its super call between NBS instrumentation begin and end
    // calls, so the recorded span covers the base class's work.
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

    // Inner so it can use the enclosing activity as the launch context; the BaseUrlBean from the
    // tapped row is passed on as received, null included.
    private inner class FeeClickListener : BasicFeeAdapter.OnFeeClickListener {
        override fun onFeeClick(baseUrlBean: BaseUrlBean?) {
            WebViewLauncher.openBaseUrl(this@CostActivity, baseUrlBean)
        }
    }
}
