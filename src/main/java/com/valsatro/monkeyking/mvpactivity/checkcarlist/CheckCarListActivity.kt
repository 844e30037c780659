/*
 * Hosts two CheckCarListFragment pages in a NoScrollViewPager, built from the same order detail
 * read out of the intent: the first is tagged TYPE "TAKE_CAR" and the second "RETURN_CAR". A
 * RadioGroup switches between them, with the get button mapped to page 0 and the return button to
 * page 1. The order detail is loaded inside getLayoutId, and buildArguments reads the field, so
 * the fragments only get a non-null detail if the layout is requested before initViews runs.
 */
package com.valsatro.monkeyking.mvpactivity.checkcarlist

import android.os.Bundle
import android.view.KeyEvent
import android.widget.RadioGroup

import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.widget.NoScrollViewPager
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class CheckCarListActivity : BaseActivity() {
    /**
     * Null until loadOrderDetail runs, and still null if the intent has no "ORDER_DETAIL" extra;
     * in that case both fragments receive a null ORDER_DETAIL argument.
     */
    private var orderDetail: OrderDetailResult? = null

    override fun getLayoutId(): Int {
        // Reads the order detail from the intent first
        loadOrderDetail()
        return R.layout.activity_check_car_list
    }

    override fun initTitle() {
        setMainTitle("验车单")
    }

    private fun loadOrderDetail() {
        // The nullable cast means an absent extra gives null rather than an exception.
        orderDetail = intent?.getSerializableExtra("ORDER_DETAIL") as OrderDetailResult?
    }

    override fun initViews() {
        val adapter = MyFragmentAdapter(this, supportFragmentManager)
        // The radio handler assumes this fragment is page 0 and the return fragment is page 1,
        // which matches the order of the addFragment calls below.
        val getCarFragment = CheckCarListFragment().apply { arguments = buildArguments("TAKE_CAR") }
        val returnCarFragment = CheckCarListFragment().apply { arguments = buildArguments("RETURN_CAR") }
        adapter.addFragment(getCarFragment)
        adapter.addFragment(returnCarFragment)
        findViewById<NoScrollViewPager>(R.id.view_pager)?.adapter = adapter
    }

    override fun initData() {
    }

    override fun initListeners() {
        findViewById<RadioGroup>(R.id.radio_group)?.setOnCheckedChangeListener(
                object : RadioGroup.OnCheckedChangeListener {
                    @SensorsDataInstrumented
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        when (checkedId) {
                            R.id.btn_checkcar_list_get -> {
                                val viewPager = findViewById<NoScrollViewPager>(R.id.view_pager)
                                // The page is only switched when the pager is not already showing
                                // it; when the pager is null the condition is true, but the safe
                                // call that follows does nothing.
                                if (viewPager == null || viewPager.currentItem != 0) {
                                    findViewById<NoScrollViewPager>(R.id.view_pager)?.setCurrentItem(0, true)
                                }
                            }
                            // Same check as above for page 1, so pressing the return button while
                            // that page is already showing causes no call.
                            R.id.btn_checkcar_list_return -> {
                                val viewPager2 = findViewById<NoScrollViewPager>(R.id.view_pager)
                                if (viewPager2 == null || viewPager2.currentItem != 1) {
                                    findViewById<NoScrollViewPager>(R.id.view_pager)?.setCurrentItem(1, true)
                                }
                            }
                        }

                        // Runs after the switch for every checked id, including ids that matched
                        // neither branch.
                        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
                    }
                }
        )
    }

    /**
     * Each fragment gets its own Bundle, but both bundles hold the same orderDetail reference, so
     * only the TYPE string tells the two pages apart.
     */
    private fun buildArguments(type: String): Bundle {
        return Bundle().apply {
            putString("TYPE", type)
            putSerializable("ORDER_DETAIL", orderDetail)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Begin and end instrumentation markers bracket super.onCreate, the same pattern as the
        // other lifecycle overrides below.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
