/*
 * Lets the user pick a return site on a Baidu map and hands it back to the calling activity.
 * initData sets up the map and helpers, centres on the user's stored location and fills the info
 * panel from any "SITE" argument. The host then calls showSiteList, which draws one marker per
 * site and stores each SiteBean in that marker's extraInfo. A marker tap reads the site back,
 * updates the panel and opens an info window. The confirm button logs a tracking event and returns
 * the current site as "RETURN_SITE". Between onResume and onPause the compass listener rotates the
 * map.
 */
package com.valsatro.monkeyking.mvpactivity.timesharesitelist

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.util.DistanceUtils
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.bean.SiteBean
import com.ixvevik.sineo.library.util.ActivityTracker
import com.ixvevik.sineo.library.util.CityPreference
import com.ixvevik.sineo.library.util.CompassHelper
import com.ixvevik.sineo.library.util.DensityUtil
import com.ixvevik.sineo.library.util.MapHelper
import com.ixvevik.sineo.library.util.TrackEvents

import kotlinx.android.synthetic.main.fragment_time_share_site_list_map.*

import org.json.JSONException
import org.json.JSONObject

class TimeReturnSiteListMapFragment : BaseFragment() {

    companion object {

    }

    private var baiduMap: BaiduMap? = null

    private var mapHelper: MapHelper? = null

    private var locationManager: CityPreference? = null

    private var compassHelper: CompassHelper? = null

    /**
     * Site passed in the "SITE" argument. addSiteMarkers uses it to reopen its info window when a
     * later list contains the same siteid.
     */
    private var selectedSite: SiteBean? = null

    /**
     * Site currently shown in the panel and returned on confirm. It stays null until initData, a
     * marker tap or showSiteDetail sets it.
     */
    private var returnSite: SiteBean? = null

    /**
     * The map centre and zoom are tracked only so reportSelection can send them.
     * onMapStatusChangeFinish and the recentring methods keep them current.
     */
    private var mapCenter: LatLng? = null

    private var mapZoom = 12f

    /**
     * Ids from the latest non-empty site list, in list order, sent with the confirm event.
     */
    private var siteIds: MutableList<String> = mutableListOf()

    /**
     * Overlays from the previous addSiteMarkers call, kept so the next call can remove them.
     */
    private var siteMarkers: MutableList<Overlay> = mutableListOf()

    override fun loadData() {}

    override fun initParams(bundle: Bundle?) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_share_site_list_map
    }

    override fun initView(view: View?, bundle: Bundle?) {}

    override fun initListeners() {
        baiduMap?.setOnMapStatusChangeListener(mapListener)
        baiduMap?.setOnMarkerClickListener(mapListener)
        baiduMap?.setOnMapClickListener(mapListener)
        sure_btn_tv?.setOnClickListener(mapListener)
        location_iv?.setOnClickListener(mapListener)
    }

    override fun initData() {
        val mapView = map_view
        mapView?.showZoomControls(false)
        baiduMap = map_view?.map
        mapHelper = MapHelper(baiduMap)
        locationManager = CityPreference(mActivity)
        compassHelper = CompassHelper(mActivity)
        centerOnUserLocation()
        main_cl?.apply {
            layoutTransition = createLayoutTransition(return_site_ll)
        }
        selectedSite = arguments?.getSerializable("SITE") as SiteBean?
        if (selectedSite != null) {
            updateSiteInfo(selectedSite)
        }
    }

    private fun centerOnUserLocation() {
        // If no location is stored, both coordinates fall back to the same fixed point used in
        // showSite.
        val lat = locationManager?.getLocation()?.lat ?: 39.915071
        val lng = locationManager?.getLocation()?.lng ?: 116.403907
        val latLng = LatLng(lat, lng)
        mapHelper?.moveTo(latLng)
        mapCenter = latLng
    }

    fun showSite(mSite: SiteBean?) {
        val latLng = LatLng(mSite?.location?.lat ?: 39.915071, mSite?.location?.lng ?: 116.403907)
        mapHelper?.moveTo(latLng)
        mapCenter = latLng
    }

    fun showSiteList(mSiteList: List<SiteBean>?) {
        addSiteMarkers(mSiteList)
    }

    private fun addSiteMarkers(mSiteList: List<SiteBean>?) {
        // A null or empty list returns before clearing anything, so the markers from the previous
        // call stay on the map.
        if (mSiteList == null || mSiteList.size == 0) {
            return
        }
        var shouldShowMarkerInfo = false
        siteIds.clear()
        // Old overlays are removed first, so repeated calls replace the markers instead of
        // stacking them.
        siteMarkers.forEach { it.remove() }
        siteMarkers.clear()
        val list = mutableListOf<OverlayOptions>()
        for (site in mSiteList) {
            val marker = (if (mapHelper != null) mapHelper!!.createMarkerBitmap(mActivity, "P") else null)
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(marker)
            // A site without a location is placed at 0.0, 0.0.
            val latLng = LatLng(site.location?.lat ?: 0.0, site.location?.lng ?: 0.0)
            val bundle = Bundle()
            // The bundle carries the whole site, so selectMarker can rebuild it from the tapped
            // Marker.
            bundle.putSerializable("SITE", site)
            list.add(MarkerOptions().position(latLng).icon(bitmapDescriptor).extraInfo(bundle))
            // Matching is by siteid, so the preselected site can be a separate SiteBean instance
            // and still match.
            if (selectedSite != null) {
                if (TextUtils.equals(selectedSite!!.siteid, site.siteid)) {
                    shouldShowMarkerInfo = true
                }
            }
            siteIds.add(site.siteid)
        }
        // All markers are added in one batch. The returned overlays are stored for removal on the
        // next call.
        baiduMap?.addOverlays(list)?.let { siteMarkers.addAll(it) }
        // The info window opens only after the overlays exist. The window is anchored to
        // selectedSite's own coordinates.
        if (shouldShowMarkerInfo) {
            showInfoWindow(selectedSite)
        }
    }

    private fun updateSiteInfo(site: SiteBean?) {
        site_name_tv?.text = site?.name
        site_address_tv?.text = site?.address
        // The distance is measured from the site to the stored user location. Missing coordinates
        // on either side become 0.0.
        val latLng = LatLng(site?.location?.lat ?: 0.0, site?.location?.lng ?: 0.0)
        val currentLatLng = LatLng(locationManager?.getLocation()?.lat ?: 0.0, locationManager?.getLocation()?.lng
                ?: 0.0)
        site_distance_tv?.text = DistanceUtils.formatDistance(latLng, currentLatLng)
        // Whichever call ran last decides what confirm returns.
        returnSite = site
    }

    /**
     * One object handles map gestures and both buttons. Buttons are told apart in onClick by
     * comparing the view.
     */
    private val mapListener = object : View.OnClickListener, BaiduMap.OnMapClickListener,
            BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

        override fun onMapStatusChangeStart(p0: MapStatus?) {}

        override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {}

        override fun onMapStatusChange(p0: MapStatus?) {}

        // A null status sets mapZoom back to 12f but leaves mapCenter null.
        override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
            mapCenter = mapStatus?.target
            mapZoom = mapStatus?.zoom ?: 12f
        }

        override fun onMarkerClick(marker: Marker?): Boolean {
            selectMarker(marker)
            // Returning true marks the click as handled.
            return true
        }

        override fun onMapClick(p0: LatLng?) {
            hideInfoWindow()
        }

        // Tapping a map POI also closes the info window.
        override fun onMapPoiClick(p0: MapPoi?): Boolean {
            hideInfoWindow()
            return true
        }

        override fun onClick(v: View?) {
            when (v) {

                location_iv -> {
                    centerOnUserLocation()
                }

                // The event is reported before the result is set and the activity finishes. A null
                // returnSite is still sent with RESULT_OK.
                sure_btn_tv -> {
                    reportSelection()
                    val intent = Intent()
                    intent.putExtra("RETURN_SITE", returnSite)
                    mActivity?.setResult(Activity.RESULT_OK, intent)
                    mActivity?.finish()
                }
            }
        }
    }

    private fun selectMarker(marker: Marker?) {
        // A marker without a SiteBean under "SITE" is ignored and leaves the panel unchanged.
        val site = marker?.extraInfo?.get("SITE") as SiteBean? ?: return
        updateSiteInfo(site)
        showInfoWindow(site)
    }

    private fun showInfoWindow(site: SiteBean?) {
        if (site == null) {
            return
        }
        val infoView = View.inflate(mActivity, R.layout.time_marker_window, null)
        val nameTV = infoView.findViewById<TextView>(R.id.name_tv).apply {
            text = site.name
        }
        val latLng = LatLng(site.location?.lat ?: 0.0, site.location?.lng ?: 0.0)
        // For example, 30dp becomes 90px at a density of 3.0. Negated, it lifts the window by that
        // height.
        val yOffset = DensityUtil.dp2px(mActivity, 30f)
        // Negative offset places the window above the marker
        val infoWindow = InfoWindow(infoView, latLng, -yOffset)
        baiduMap?.showInfoWindow(infoWindow)
    }

    private fun hideInfoWindow() {
        baiduMap?.hideInfoWindow()
    }

    /**
     * The result is set on main_cl. The panel slides up 80dp when it appears and back down when it
     * disappears, 100 ms each way.
     */
    private fun createLayoutTransition(showView: View): LayoutTransition {
        val layoutTransition = LayoutTransition()
        val translationY = DensityUtil.dp2px(context, 80f).toFloat()
        val appearingAnim = ObjectAnimator.ofFloat(showView, "translationY", translationY, 0f).setDuration(100)
        val disappearingAnim = ObjectAnimator.ofFloat(showView, "translationY", 0f, translationY).setDuration(100)
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnim)
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim)
        return layoutTransition
    }

    /**
     * This fills the panel, opens the info window, then recentres the map on the site.
     */
    fun showSiteDetail(site: SiteBean?) {
        updateSiteInfo(site)
        showInfoWindow(site)
        showSite(site)
    }

    override fun onResume() {
        super.onResume()
        // The compass runs only while the fragment is resumed, because onPause stops it.
        compassHelper?.start(compassListener)
    }

    // Rotates the map around the user's location as the device orientation changes
    private val compassListener = object : CompassHelper.OrientationListener() {
        override fun onOrientationChanged(direction: Float) {
            // This uses the stored user location and stored map zoom, not the fields kept for
            // tracking. The zoom defaults to 20f.
            val lat = locationManager?.getLocation()?.lat ?: 0.0
            val lng = locationManager?.getLocation()?.lng ?: 0.0
            val latLng = LatLng(lat, lng)
            val zoomLevel = locationManager?.getMapZoom() ?: 20f
            mapHelper?.updateOrientation(direction, latLng, zoomLevel)
        }
    }

    override fun onPause() {
        super.onPause()
        compassHelper?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A JSONException is caught and printed, so a failed payload skips tracking but still lets
     * confirm finish. The entrance value is sent exactly as written.
     */
    private fun reportSelection() {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("entrance", "选择还车网点")
            jsonObj.put("pickup_city_id", locationManager?.getCityId())
            jsonObj.put("center_baidu_long", mapCenter?.longitude)
            jsonObj.put("center_baidu_lat", mapCenter?.latitude)
            jsonObj.put("map_zoom", mapZoom)
            // siteIds holds every site from the latest list, not only the one chosen.
            jsonObj.put("parking_site_ids", ActivityTracker.toJson(siteIds))
            ActivityTracker.track(TrackEvents.RETURN_SITE_MAP_CONFIRM, jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
