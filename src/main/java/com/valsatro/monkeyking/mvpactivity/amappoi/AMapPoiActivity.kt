/*
 * Lets the user pick a nearby point of interest on a 2D AMap map and returns it to the calling
 * activity. The activity is the passive PoiView of AmapPoiPresenter: touching the map sends the
 * current map center to searchPoisAt, and results come back through the contract methods that fill
 * the list, show a message, or draw the search circle. A choice arrives either from a list tap,
 * through onPoiItemClicked, or as a payload on the LIVEDATA_POI_SELECTED bus channel. Both routes
 * end in showSelectedPoi. The MapView depends on the activity's lifecycle callbacks being
 * forwarded to it.
 */
package com.valsatro.monkeyking.mvpactivity.amappoi

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.CircleOptions
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.widget.ClearEditText
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.AMapSearchPoiAdapter
import com.valsatro.monkeyking.adapter.InfoWinAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import java.io.Serializable

class AMapPoiActivity: View.OnClickListener, MvpBaseActivity<AmapPoiPresenter>(), AmapPoiContract.PoiView {

    /**
     * Created in initViews. Until then it is null, which is why every use goes through ?.
     */
    private var adapter: AMapSearchPoiAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.content_amap_poi
    }

    override fun initViews() {
        adapter = AMapSearchPoiAdapter()
    }

    /**
     * showOutOfRangeWarning and showNoResult reuse the same noneData TextView with different text,
     * and hideOutOfRangeWarning brings the list back.
     */
    override fun showOutOfRangeWarning() {
        findViewById<EasyRecyclerView>(R.id.poiRv)!!.visibility = View.GONE
        findViewById<TextView>(R.id.noneData)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.noneData)!!.text = "超出上门服务范围"
    }

    override fun hideOutOfRangeWarning() {
        findViewById<EasyRecyclerView>(R.id.poiRv)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.noneData)!!.visibility = View.GONE
    }

    override fun setTitleText(title: String) {
        LogUtil.log("setActivityTitle, title =$title")
        setMainTitle(title)
    }

    override fun setSearchText(name: String) {
        // Does nothing before initViews has created the adapter.
        adapter?.setSelected(name)
    }

    override fun showPoiList(mPoiList: ArrayList<PoiInfoBean>) {
        LogUtil.log("setPoiList, mPoiList= $mPoiList")
        adapter?.setData(mPoiList)
        // The adapter is attached again for every new result list, after its data has been
        // replaced.
        findViewById<EasyRecyclerView>(R.id.poiRv)!!.adapter = adapter
    }

    override fun showNoResult() {
        LogUtil.log("setNoPoiList")
        findViewById<EasyRecyclerView>(R.id.poiRv)!!.visibility = View.GONE
        findViewById<TextView>(R.id.noneData)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.noneData)!!.text = "未获取到附近地址，请拖动地图重试"
    }

    override fun showSearchCircle(latLng: LatLng, searchRadius: Int, serviceDesc: String?) {
        drawMarkerOnMap(findViewById<MapView>(R.id.map_view)!!.map, latLng, searchRadius, serviceDesc)
    }


    override fun initData() {
        setupMap(findViewById(R.id.map_view)!!)
        getPoiPresenter(this).getIntentData(intent)
        // The observer is tied to this activity as its lifecycle owner. Any payload that arrives
        // selects a POI and finishes the screen.
        LiveDataBus.get().with("LIVEDATA_POI_SELECTED").observe(this, Observer<Any> {
            LogUtil.log("LIVEDATA_POI_SELECTED received")
            // A null or non-PoiInfoBean payload fails the cast and is replaced by a default
            // PoiInfoBean, so the activity still returns a result and finishes.
            val payload = try {
                it as PoiInfoBean
            } catch (e: Exception) {
                PoiInfoBean()
            }
            showSelectedPoi(payload)
        })
    }

    override fun initListeners() {
        findViewById<ClearEditText>(R.id.input_edit)!!.setOnClickListener(this)
        findViewById<View>(R.id.search_poi_bt)!!.setOnClickListener(this)
        adapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // When the cast fails, including when adapter is null, poiInfoBean becomes null
                // and the tap is ignored.
                val poiInfoBean: PoiInfoBean? = try {
                    adapter?.getItem(i) as PoiInfoBean
                } catch (e: Exception) {
                    null
                }
                if (poiInfoBean != null) getPoiPresenter(this@AMapPoiActivity).onPoiItemClicked(poiInfoBean)
            }
        })
    }


    override fun createPresenter(): AmapPoiPresenter {
        return AmapPoiPresenter(this, this)
    }

    companion object {
        /**
         * The AmapPoiPresenter built by createPresenter.
         */
        private fun getPoiPresenter(activity: AMapPoiActivity): AmapPoiPresenter = activity.presenter
    }

    override fun onClick(v: View?) {
        // input_edit also routes here, but only search_poi_bt is matched, so taps on the edit
        // field do nothing in this method.
        when (v?.id) {
            R.id.search_poi_bt -> getPoiPresenter(this).openAddressSearch(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! requires map_view to be in the content view by the time super.onCreate returns.
        findViewById<MapView>(R.id.map_view)!!.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view)!!.onResume()
    }

    /**
     * onPause and onDestroy reach the map before super, while onResume reaches it after super.
     * This keeps the map's active span inside the activity's.
     */
    override fun onPause() {
        findViewById<MapView>(R.id.map_view)!!.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_view)!!.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.map_view)!!.onDestroy()
        super.onDestroy()
    }

    override fun showSelectedPoi(result: PoiInfoBean) {
        LogUtil.log("setResultAndFinish, poiInfoBean = $result")
        val intent = Intent()
        // The cast throws unless PoiInfoBean implements Serializable.
        intent.putExtra("POI_KEY", result as Serializable)
        LogUtil.log("set result, intent = ")
        LogUtil.logIntentExtras(intent)
        // The caller must check for result code 17 and read the POI_KEY extra.
        setResult(17, intent)
        finish()
    }

    override fun showCarMarker(latLng: LatLng) {
        // Only moves the camera center to latLng and keeps the zoom. No marker is added.
        findViewById<MapView>(R.id.map_view)?.map?.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    /**
     * Treats radius as kilometres: the circle uses radius * 1000.0 metres, so a radius of 3 draws
     * a circle of 3000 m.
     */
    private fun drawMarkerOnMap(amap: AMap?, point: LatLng?, radius: Int, serviceDescription: String?) {
        //在指定位置画一个图标
        LogUtil.log("drawMarkerOnMap")
        // A null map or point draws nothing.
        if (amap == null || point == null) {
            return
        }
        LogUtil.log("drawMarkerOnMap, point = $point,  radius = $radius, serviceDescription = $serviceDescription")
        // The marker's title holds the radius as text and its snippet holds the description. Its
        // info window opens at once, rendered by the InfoWinAdapter set in setupMap.
        amap.addMarker(MarkerOptions()
            .position(point)
            .title(radius.toString())
            .snippet(serviceDescription)
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_site)))
            .showInfoWindow()
        //以点为中心画一个圆形
        amap.addCircle(CircleOptions().center(point)
            .radius(radius * 1000.0)
            .fillColor(ContextCompat.getColor(this, R.color.amap_circle_blue))
            .strokeColor(ContextCompat.getColor(this, R.color.amap_circle_blue))
            .strokeWidth(1.0f))
    }

    /**
     * Logs only.
     */
    private object MapLoadedListener : AMap.OnMapLoadedListener {
        override fun onMapLoaded() {
            LogUtil.log("setOnMapLoadedListener")
        }
    }

    /**
     * Logs map taps only. Searches are started from the touch listener instead.
     */
    private object MapClickListener : AMap.OnMapClickListener {
        override fun onMapClick(p0: LatLng?) {
            LogUtil.log("setOnMapClickListener, it = $p0")
        }
    }

    /**
     * Installs the map listeners and sets the starting zoom to 13.
     */
    private fun setupMap(mapView: MapView) {
        val amap = mapView.map

        val settings = amap.uiSettings
        settings.setZoomControlsEnabled(false)
        settings.setScaleControlsEnabled(true)
        settings.setZoomControlsEnabled(true)
        // Runs on every touch event of a gesture, not only at its end, so a single drag can start
        // several searches, each at the center at that moment.
        amap.setOnMapTouchListener { it ->
            LogUtil.log("setOnMapTouchListener, it = $it")
            LogUtil.log("onCameraChange o(map_view) = ${getMapCenter(findViewById(R.id.map_view)!!)}")
            getPoiPresenter(this).searchPoisAt(getMapCenter(findViewById(R.id.map_view)!!))
        }
        amap.setOnMapLoadedListener(MapLoadedListener)
        // Camera movement is only logged here.
        amap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(p0: CameraPosition) {
                LogUtil.log("onCameraChangeFinish")
            }

            override fun onCameraChange(p0: CameraPosition) {
                LogUtil.log("onCameraChange o(map_view) = ${getMapCenter(findViewById(R.id.map_view)!!)}")
                LogUtil.log("setOnMapClickListener, p0 =$p0")
            }
        })
        amap.setOnMapClickListener(MapClickListener)
        amap.setInfoWindowAdapter(InfoWinAdapter(this))
        amap.moveCamera(CameraUpdateFactory.zoomTo(13f))
    }

    /**
     * Converts the view's middle pixel to coordinates. For example, a 1080×1500 view gives
     * Point(540, 750). Odd sizes round down through integer division, so a width of 1081 still
     * gives 540.
     */
    fun getMapCenter(mapView: MapView): LatLng {
        // The view's own bounds give its width and height. Before layout these are 0, and the
        // point becomes (0, 0).
        val mapWidth = mapView.right - mapView.left
        val mapHeight = mapView.bottom - mapView.top
        val p = mapWidth / 2 //地图中心点屏幕坐标
        val p1 = mapHeight / 2 //地图中心点屏幕坐标
        val projection = mapView.map.projection
        LogUtil.log("getMapCenterPoint, LatLng = ${projection.fromScreenLocation(Point(p, p1))}")
        return projection.fromScreenLocation(Point(p, p1)) //地图中心点经纬度LatLng
    }
}
