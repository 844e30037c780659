/*
 * Shows one pickup or return address on a 2D map. initData reads a serializable POI bean from the
 * intent, centres the map on its coordinates at zoom 13 with a marker, and fills the address text.
 * It also keeps the location and address for the navigation row. Tapping that row passes the
 * device location and the stored POI to a map chooser. The map view's lifecycle is forwarded from
 * onCreate, onResume, onPause, onSaveInstanceState and onDestroy, while the instrumentation calls
 * bracket each lifecycle step and the click.
 */
package com.valsatro.monkeyking.mvpactivity.sitedetail

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_site_detail.*

/**
 * 详细地址页
 */
@NBSInstrumented
class AddressMapActivity : BaseActivity() {
    // Bound in initViews to the same layout id that the synthetic mapView uses, but every map call
    // here goes through mapView.
    private var siteMapView: MapView? = null
    private var poiInfo: PoiInfoBean? = null
    // Set only when the intent carries PARAM_POI_INFO_BEAN, and read later by the navigation click
    // handler together with address.
    private var poiLngLat: LocationBean? = null
    private var address: String? = null

    override fun initViews() {
        siteMapView = findViewById<MapView>(R.id.mapView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // hands the saved state to the map view
        mapView.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initListeners() {
        navigation_ll?.setOnClickListener(
                object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        // A new LocationHelper is built on each tap. Its current location is the
                        // start point and poiLngLat is the destination, and a null address is
                        // passed as an empty string.
                        LocationHelper(this@AddressMapActivity).let {
                            MapHelper(this@AddressMapActivity).showMapChooser(this@AddressMapActivity, it.getLocation(), poiLngLat!!, address ?: "")
                        }
                        NBSActionInstrumentation.onClickEventExit()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
        )
    }

    override fun initData() {
        // When the bean is absent, the map keeps its default view and poiLngLat and address stay
        // null.
        if (intent.getSerializableExtra("PARAM_POI_INFO_BEAN") != null) {
            poiInfo = intent.getSerializableExtra("PARAM_POI_INFO_BEAN") as PoiInfoBean
            // The map is centred only when both lat and lng are non-null. For example, lat present
            // with lng null skips initMap, but the address text below is still set.
            poiInfo?.poiLocation?.lat?.let {
                poiInfo?.poiLocation?.lng?.let { it2 ->
                    initMap(it, it2)
                }
            }
            addressMap_tv?.text = poiInfo?.address
            poiLngLat = poiInfo?.poiLocation
            address = poiInfo?.address
        }

        // A missing key leaves the titles unchanged. Any value other than TYPE_RETURN_CAR,
        // including an unknown one, selects the pickup-address titles.
        if (intent.getStringExtra("EXTRA_BUNDLE_KEY") != null) {
            if (intent.getStringExtra("EXTRA_BUNDLE_KEY") == "TYPE_RETURN_CAR") {
                getMainTitleView()?.text = "还车地址"
                addressType_tv?.text = "还车地址"
            } else {
                getMainTitleView()?.text = "取车地址"
                addressType_tv?.text = "取车地址"
            }
        }
    }

    private fun initMap(lat: Double, lng: Double) {
        LogUtil.log("initMap, lat = $lat , lng = $lng")
        updateMapCamera(mapView.map, LatLng(lat, lng))
    }

    // Returns without changes when either the map or the point is null. Otherwise it moves the
    // centre first and then sets zoom 13 as a separate update, and it adds a new marker on every
    // call.
    private fun updateMapCamera(aMap: AMap?, poi: LatLng?) {
        if (aMap == null || poi == null)
            return

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(poi))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13f))
        aMap.addMarker(MarkerOptions().position(poi).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_site)))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_site_detail
    }

    // Not an override, and nothing in this class calls it.
    fun initExtras() {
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
        mapView.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        // The map view is paused before super.onPause and destroyed before super.onDestroy. This
        // is the reverse of onResume, where super runs first.
        mapView.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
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

    companion object

}
