/*
 * Draws a list of sites as markers on a Baidu map and opens an info window for the site whose
 * marker is tapped. initData creates the map, and setSites rebuilds every marker from a list and
 * keeps that list. The marker click listener maps a tapped marker back to its site by position.
 * That mapping holds because markers and siteList are filled in the same order. onDestroy clears
 * the map's overlays and drops the map reference.
 */
package com.valsatro.monkeyking.fragment

import android.os.Bundle
import android.view.View

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.Site
import com.valsatro.monkeyking.util.UserManager
import com.valsatro.monkeyking.view.SiteView
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.bean.SiteBean
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.util.MapUtil
import kotlinx.android.synthetic.main.fragment_site_map.*

class SiteMapFragment : BaseFragment() {
    private var baiduMap: BaiduMap? = null
    private var siteList: ArrayList<SiteBean>? = null
    // Holds one marker per entry of siteList, at the same index as that entry.
    private val markers = ArrayList<Marker>()
    private val helper = UserManager.getInstance()

    override fun initListener() {
        baiduMap?.setOnMarkerClickListener { marker ->
            baiduMap?.hideInfoWindow()

            // Markers are added in list order, so a marker's index is also the index of its
            // SiteBean in siteList.
            val index = markers.indexOf(marker)
            LogUtil.log("index = $index")

            val builder = MapStatus.Builder()
            // Centres the map on the tapped marker at zoom level 12 before the window opens.
            builder.target(marker.position).zoom(12f)
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            // SiteView shows the older Site bean, which has the same field names.
            val v = SiteView(activity!!, Gson().fromJson(Gson().toJson(siteList?.get(index)), Site::class.java))
            val window = InfoWindow(v, marker.position, -100)
            baiduMap?.showInfoWindow(window)
            // Returning true reports the click as handled by this listener.
            true
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        baiduMap = MapUtil.initMap(mapView, mAppCompatActivity)
    }

    private fun onInit(savedInstanceState: Bundle?) {
        LogUtil.log("SiteMapFragment ---- initViews")
    }

    override fun initView(v: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        if (baiduMap != null) {
            // Removes the overlays that setSites added before the reference is dropped.
            baiduMap?.clear()
            baiduMap = null
        }
    }

    override fun loadData() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_site_map

    fun setSites(site: ArrayList<SiteBean>?) {
        // Returns early while the map view is not available, leaving markers and siteList
        // unchanged.
        if (mapView == null) {
            return
        }
        // An empty list is ignored and the earlier markers stay on the map. A null list passes
        // this check, clears the map below and leaves siteList as it was.
        if ((site != null && site.size == 0)) {
            return
        }
        baiduMap?.clear()
        markers.clear()
        // Records each position already used, so that a repeated coordinate can be detected.
        val shadowMap = HashMap<LatLng, LatLng>()
        var shadowNum = 0
        // One icon descriptor is shared by all markers in this pass.
        val icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_site)
        if (site != null) {
            siteList = site
            for (siteBean in site) {
                val location = siteBean.location
                // A site with no location falls back to coordinates (0, 0).
                var lng = LatLng(location?.lat ?: 0.0, location?.lng ?: 0.0)
                if (shadowMap.containsKey(lng)) {
                    shadowNum = shadowNum + 1
                    lng = LatLng(location?.lat ?: 0.0, location?.lng ?: (3000 * shadowNum).toDouble())
                }

                val options = MarkerOptions()
                        .position(lng)
                        .icon(icon)
                        .zIndex(9)
                        .draggable(true)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                shadowMap.put(lng, lng)
                markers.add(baiduMap?.addOverlay(options) as com.baidu.mapapi.map.Marker)
            }
        }


    }
}
