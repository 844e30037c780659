package com.valsatro.monkeyking.mvpactivity.address

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.amap.api.location.AMapLocationListener
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.CityMallResult
import com.valsatro.library.bean.MallTypeBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.AddressAdapter
import com.valsatro.monkeyking.fragment.AddressSearchDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.selectaddressmap.SelectAddressMapActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Screen where the user picks a pick-up or return address for one city: a list filled by the
 * presenter, a search dialog, a map picker and a current-location row. Every path that picks a
 * place goes through selectAddress, which saves the choice and closes the screen.
 */
@NBSInstrumented
class AddressListActivity : MvpBaseActivity<AddressPresenter>(), AddressContract.View2 {

    /**
     * The base class uses this to get its presenter. The presenter is built in newPresenter, which
     * passes the activity as both constructor arguments.
     */
    override fun createPresenter(): AddressPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): AddressPresenter {
        return AddressPresenter(this, this)
    }

    /**
     * Set in initViews. initData calls it through safe calls, so if initData runs before
     * initViews, setKeyword does nothing.
     */
    private var adapter: AddressAdapter? = null
    private var locationHelper: LocationHelper? = null

    /**
     * Comes from the IS_TAKE_OR_RETURN extra in initData. It is passed on to the presenter's
     * loadCityMall and openSubwayList calls.
     */
    private var isTakeOrReturn = false
    private var cityName: String? = null

    /**
     * Set only by refreshLocationView, and only when the city matches the located city. A relocate
     * tap reads it to choose between locating now and opening system settings.
     */
    private var isLocationEnabled = false

    /**
     * Marks that the user asked to relocate, so the next refreshLocationView with a non-empty
     * address picks that location on its own. Cleared by selectCurrentLocation and when the user
     * is sent to settings.
     */
    private var isRelocAddressClicked = false
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * One object handles both view clicks and the adapter's row callbacks, so all selection paths
     * share the same activity state.
     */
    private val mListener = object : View.OnClickListener, AddressAdapter.AddressListener {

        // A null bean is ignored. selectAddress calls finish(), but finish does not stop this
        // method, so trackAddress still runs after it.
        override fun onDistrictSelected(bean: BizDistrictsBean?) {
            if (bean != null) {
                selectAddress(bean)
                trackAddress(bean.type, bean.name)
            }
        }

        override fun onSubwayOpen() {
            presenter?.openSubwayList(isTakeOrReturn)
        }

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // The enter call here and the exit calls at the end wrap every branch, so each click
            // is timed once.
            NBSActionInstrumentation.onClickEventEnter(v, this)
            // Views are matched by identity against the cached lookups. The map picker uses
            // request code 999, and its result comes back through onActivityResult to the
            // presenter.
            if (v == getMainIconView()) {
                SensorsDataAPI.sharedInstance().setViewID(getMainIconView(), "btn_searchaddr_map")
                var intent = Intent(this@AddressListActivity, SelectAddressMapActivity::class.java);
                startActivityForResult(intent, 999);
            } else if (v == findViewCached(R.id.search_ll)) {
                var dialog = AddressSearchDialog()
                var bundle = Bundle()
                // cityName may be null here, and is passed to the dialog as it is.
                bundle.putString("CITY_NAME", cityName)
                bundle.putString("FROM_ACTIVITY", "FROM_ADDRESS")
                dialog.arguments = bundle
                dialog.showDialog(supportFragmentManager)
                dialog.setOnSelectListener(object : AddressSearchDialog.OnSelectListener {
                    override fun onSelect(bean: BizDistrictsBean) {
                        dialog.dismiss()
                        if (bean != null) {
                            selectAddress(bean)
                        }
                    }
                })
            } else if (v == findViewCached(R.id.choose_poi_reloc)) {
                // Set before the enabled check, so a location callback arriving later knows to
                // pick the result on its own.
                isRelocAddressClicked = true
                LogUtil.log("AMapLocation---> ,choose_poi_reloc, mIsRelocAddressClicked=" + isRelocAddressClicked)
                // While locating, the current-location text is greyed out and disabled so it can't
                // be tapped. The progress bar shows until refreshLocationView hides it.
                if (isLocationEnabled) {
                    (findViewCached(R.id.location_pb) as ProgressBar?)?.setVisibility(View.VISIBLE)

                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setTextColor(ContextCompat.getColor(this@AddressListActivity, R.color.color_999999))
                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setText("定位中...")
                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.isEnabled = false
                    // The callback stores the new fix in locationHelper first, so
                    // refreshLocationView reads fresh city and address values. With the flag set,
                    // it goes on to select them.
                    MapHelper(this@AddressListActivity).requestLocation(this@AddressListActivity, AMapLocationListener { location ->
                        LogUtil.log("AMapLocation--->" + location?.city)

                        locationHelper?.updateLocation(location)
                        LogUtil.log("AMapLocation---> ,mIsRelocAddressClicked=" + isRelocAddressClicked)

                        refreshLocationView()
                    })
                } else {
                    // Cleared so that coming back from settings does not select anything on its
                    // own. The result for code 0x01 reaches onActivityResult, which calls
                    // refreshLocationView and reads the enabled state again.
                    isRelocAddressClicked = false
                    var intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, 0x01)
                }

            } else if (v == findViewCached(R.id.choose_poi_cur_item)) {
                selectCurrentLocation()
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    override fun initTitle() {
        setMainTitle("选择地点")
        setMainIcon(R.mipmap.icon_enter_map)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_list
    }

    override fun initData() {
        var is_take_or_return = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)
        isTakeOrReturn = is_take_or_return
        locationHelper = LocationHelper(this)
        // false selects the take city and true the return city. selectAddress uses the same flag
        // to pick which address is saved.
        cityName = if (!is_take_or_return) locationHelper?.getTakeCity() else locationHelper?.getReturnCity()
        (findViewCached(R.id.city_tv) as TextView?)?.text = cityName ?: ""
        // Runs after cityName is resolved, so the adapter gets the same city that city_tv shows.
        adapter?.setKeyword(cityName)
        refreshLocationView()
        // The list fills in later, when the presenter calls showCityMall.
        presenter?.loadCityMall(isTakeOrReturn)
    }

    override fun initViews() {
        adapter = AddressAdapter(this)
        // A one-item list gives the adapter a first row before any data arrives. showCityMall
        // keeps that slot by adding an empty bean at index 0.
        adapter?.setData(listOf(0))
        (findViewCached(R.id.address_rv) as EasyRecyclerView?)?.setAdapter(adapter)
    }

    override fun initListeners() {
        adapter?.setOnMyListener(mListener)
        (findViewCached(R.id.search_ll) as LinearLayout?)?.setOnClickListener(mListener)
        (findViewCached(R.id.choose_poi_reloc) as LinearLayout?)?.setOnClickListener(mListener)
        (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setOnClickListener(mListener)
        getMainIconView()?.setOnClickListener(mListener)

        // Tied to this activity's lifecycle. Any value posted on this key closes the screen,
        // whatever its content.
        LiveDataBus.get().with("LIVEDATA_POI_SELECTED").observe(this, Observer<Any> {
            LogUtil.log("LIVEDATA_POI_SELECTED received")
            finish()
        })
    }

    override fun showCityMall(cityMallResult: CityMallResult) {
        // The types list itself is changed in place. For example, 3 types become 4 items with the
        // empty bean first. If types is null, nothing is added and the adapter gets null.
        var list = cityMallResult.types
        list?.add(0, MallTypeBean())
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    private fun selectCurrentLocation() {
        isRelocAddressClicked = false
        // Works only when the located city equals the chosen city. Otherwise the tap does nothing,
        // and a pending relocate is still dropped.
        if (TextUtils.equals(locationHelper?.getLocationCity(), cityName)) {
            var bizDistrictsBean = BizDistrictsBean()
            bizDistrictsBean?.name = locationHelper?.getLocationAddress()
            bizDistrictsBean?.location = locationHelper?.getLocationLngLat()
            selectAddress(bizDistrictsBean)
            trackAddress(bizDistrictsBean.type, bizDistrictsBean.name)
        }
    }

    /**
     * The bean is added to history under cityName before anything else. Missing fields fall back
     * to "" for name and type, 0 for id and 0.0 for coordinates.
     */
    private fun selectAddress(bean: BizDistrictsBean?) {
        AppConfigStore(this).addHistoryAddress(cityName, bean)
        var bean1 = UserSelectAddressBean()
        bean1.addressCity = cityName
        bean1.addressName = bean?.name ?: ""
        bean1.addressId = bean?.id ?: 0
        bean1.addressType = bean?.type ?: ""
        bean1.lat = bean?.location?.lat ?: 0.0
        bean1.lng = bean?.location?.lng ?: 0.0

        // The same flag that picked the city in initData now picks which saved slot is written, so
        // city and address always match.
        if (!isTakeOrReturn) {
            locationHelper?.saveTakeAddress(bean1)
        } else {
            locationHelper?.saveReturnAddress(bean1)
        }

        finish()
    }

    /**
     * There are three outcomes. If the city differs from the located city, the row is hidden. If
     * location is off, the row prompts to open settings. If location is on, the row shows the
     * address or "定位失败".
     */
    private fun refreshLocationView() {
        // TextUtils.equals treats two nulls as equal, so the row is shown when both cities are
        // unknown.
        if (TextUtils.equals(cityName, locationHelper?.getLocationCity())) {
            (findViewCached(R.id.location_ll) as LinearLayout?)?.visibility = View.VISIBLE
            var ad = locationHelper?.getLocationAddress()
            // Read again on every refresh, so coming back from system settings updates the row.
            isLocationEnabled = locationHelper?.isLocationServiceEnabled(this@AddressListActivity) ?: false
            (findViewCached(R.id.location_pb) as ProgressBar?)?.setVisibility(View.GONE)
            if (isLocationEnabled) {
                (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                if (!TextUtils.isEmpty(ad)) {
                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setText(ad)
                    (findViewCached(R.id.choose_poi_cur_item) as TextView).setTextColor(resources.getColor(R.color.color_333333))
                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.isEnabled = true

                    // Reached after a relocate tap once an address is known. The current location
                    // is then picked with no second tap.
                    if (isRelocAddressClicked) {
                        selectCurrentLocation()
                    }
                } else {
                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setText("定位失败")
                    (findViewCached(R.id.choose_poi_cur_item) as TextView).setTextColor(resources.getColor(R.color.color_6))
                    (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.isEnabled = false
                }
                (findViewCached(R.id.choose_reloc) as TextView?)?.setText("重新定位")
            } else {
                (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.setText("请在设置中打开定位")
                (findViewCached(R.id.choose_reloc) as TextView?)?.setText("打开设置")
                (findViewCached(R.id.choose_poi_cur_item) as TextView?)?.isEnabled = false
            }
        } else {
            (findViewCached(R.id.location_ll) as LinearLayout?)?.visibility = View.GONE
        }
    }

    /**
     * Every request code goes to the presenter. The refresh afterwards covers the return from
     * location settings, which the presenter is not told to handle in any special way here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
        refreshLocationView()
    }

    /**
     * selfDefineText only gates the event; just poiname is sent. If the type or name is null,
     * nothing is tracked.
     */
    fun trackAddress(selfDefineText: String?, poiname: String?) {
        if (selfDefineText != null && poiname != null)
            SensorsTracker(this).trackEvent(SearchEvents.chooseSearchAddressEvent, poiname)
    }

    /**
     * The tracing hooks wrap the base lifecycle calls in this and the following overrides.
     * Starting before super.onCreate means view setup is included in the trace.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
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

    /**
     * The map is created on first use. A missing view is stored as null, but get returns null for
     * it too, so the lookup runs findViewById again each time.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var res = viewCache?.get(id)
        if (res == null) {
            res = findViewById<View>(id)
            viewCache?.put(id, res)
        }
        return res
    }

    companion object

}
