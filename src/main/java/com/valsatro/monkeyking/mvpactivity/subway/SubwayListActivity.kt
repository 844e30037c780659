/*
 * Lets the user pick a subway station and stores it as either the pickup ("take") or the return
 * address. The line list arrives as a sticky "SUBWAY_LIST" event on LiveDataBus, which fills both
 * adapters and shows the first line's stations. Tapping a line swaps in that line's stations.
 * Tapping a station runs applyStationResult, which writes a history entry and the chosen address,
 * then closes the screen with RESULT_OK. The station listener needs addressHelper and
 * isTakeOrReturn, and loadData sets both.
 */
package com.valsatro.monkeyking.mvpactivity.subway

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.KeyEvent
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.StationsBean
import com.valsatro.library.bean.SubwaysBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.SubwayLineAdapter
import com.valsatro.monkeyking.adapter.SubwayStationAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import kotlinx.android.synthetic.main.activity_subway_list.*

@NBSInstrumented
class SubwayListActivity: MvpBaseActivity<SubwayPresenter>(), SubwayContract.View2 {
    override fun createPresenter(): SubwayPresenter {
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subway_list
    }

    companion object {

    }

    // Built at field initialisation with the activity passed in, so it exists before initViews
    // attaches it to line_rv.
    private val lineAdapter: SubwayLineAdapter = SubwayLineAdapter(this)
    private val stationAdapter = SubwayStationAdapter()
    // Null until the sticky event arrives, and an adapter position indexes into it when a line is
    // tapped.
    private var subways: List<SubwaysBean>? = null
    // False means the station becomes the take address and true means the return address; the flag
    // selects both the city and the save method.
    private var isTakeOrReturn = false

    // Null until loadData runs, so every use goes through ?. and is skipped if a station were
    // chosen earlier.
    private var addressHelper: LocationHelper? = null

    // Protected so that a subclass can supply a different presenter, because createPresenter only
    // delegates here.
    protected fun newPresenter(): SubwayPresenter {
        return SubwayPresenter(this, this)
    }


    override fun initTitle() {
        setMainTitle("地铁站")
    }


    override fun initViews() {
        line_rv?.adapter = lineAdapter
        station_rv?.adapter = stationAdapter
    }

    override fun initListeners() {
        lineAdapter.setOnLineLinstener(object : SubwayLineAdapter.OnLineListener {
            // The line adapter's position is used directly as the index into subways; while
            // subways is null, the station adapter is given null.
            override fun onLineSelected(position: Int) {
                var stations = subways?.get(position)?.stations
                stationAdapter.setData(stations)
                stationAdapter.notifyDataSetChanged()
            }
        })

        stationAdapter.setOnStationListener(object : SubwayStationAdapter.OnStationListener {
            override fun onStationSelected(bean: StationsBean) {
                applyStationResult(bean)
            }
        })
    }

    override fun loadData() {

        // Defaults to false, so a caller that omits the extra gets take-address behaviour.
        isTakeOrReturn = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)

        addressHelper = LocationHelper(this)

        // Sticky observation delivers the last value posted to "SUBWAY_LIST", even one posted
        // before this activity subscribed, and it is bound to this activity's lifecycle.
        LiveDataBus.get().with("SUBWAY_LIST").observeSticky(this, Observer<Any> {
            // The posted value must be a List<SubwaysBean>; a value of any other type fails this
            // cast.
            subways = it as List<SubwaysBean>
            LogUtil.debug("initData, it = " + it.toString())
            if (subways != null && subways!!.size?:0 > 0) {
                lineAdapter.setData(subways)
                var defaultStations = subways?.get(0)?.stations
                stationAdapter.setData(defaultStations)
                lineAdapter.notifyDataSetChanged()
                stationAdapter.notifyDataSetChanged()
            }
        })
    }


    // The city comes from the take or return side of addressHelper, and the history entry is
    // stored under it. A null bean falls back to an empty name and an empty LngLatBean. The saved
    // address always has id 0, an empty type, and 0.0 for any missing coordinate.
    private fun applyStationResult(bean: StationsBean?) {
        val navigator = AppConfigStore(this)
        var userSelectAddress :String?
        if (!isTakeOrReturn) {
            userSelectAddress = addressHelper?.getTakeCity();
        } else {
            userSelectAddress = addressHelper?.getReturnCity();
        }
        navigator.addHistoryLocation(userSelectAddress, bean?.name ?:"", bean?.location ?: LngLatBean())

        //记录收发地选择状态
        val selectAddress = UserSelectAddressBean()
        selectAddress.addressName  = bean?.name ?: ""
        selectAddress.addressId = 0
        selectAddress.addressType = ""
        selectAddress.lat = bean?.location?.lat ?: 0.0
        selectAddress.lng = bean?.location?.lng ?: 0.0
        if (!isTakeOrReturn) {
            addressHelper?.saveTakeAddress(selectAddress)
        } else {
            addressHelper?.saveReturnAddress(selectAddress)
        }

        // The result carries no data Intent, so the caller only learns that a station was chosen
        // and has to read the address from what LocationHelper saved.
        setResult(RESULT_OK)
        finish()
    }

    // Tracing starts before super.onCreate, so the base class setup falls inside the trace; the
    // other lifecycle overrides wrap super in the same way.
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
