/*
 * Lets the user pick a take or return location in one city on an AMap 2D map, either from a nearby
 * POI list or from a district search dialog. initData reads the take/return flag, picks the city,
 * sets up the map, hands the intent to SelectLocationPresenter and subscribes to POI selections on
 * LiveDataBus. The presenter then calls back through the view contract: setCenterAndRange,
 * showOverlays, setPoiData and the empty-state methods. Touches on the map send the screen center
 * back to the presenter for new POIs. The three point lists hold the selectable area:
 * pendingPoints and rangePoints come from the presenter, and drawnPoints is filled from a city
 * boundary search. Each path ends by saving through LocationHelper and finishing.
 */
package com.valsatro.monkeyking.mvpactivity.selectmap

import android.arch.lifecycle.Observer
import android.graphics.Point
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.AMapSearchPoiAdapter2
import com.valsatro.monkeyking.adapter.InfoWinAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpdialog.newaddressdialog.AddressSearchDialogNew
import com.valsatro.monkeyking.utils.ThreadManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import kotlinx.android.synthetic.main.activity_select_location_map.*

import java.io.Serializable

@NBSInstrumented
class SelectLocationMapActivity : MvpBaseActivity<SelectLocationPresenter>(),
        DistrictSearch.OnDistrictSearchListener,
        SelectLocationContract.SelectLocationView {

    companion object

    /**
     * City chosen in initData. It is reused by the search dialog, the overlay marker check and
     * both save paths.
     */
    private var cityName: String? = null
    private var locationHelper: LocationHelper? = null
    /**
     * False saves the pick as the take address and true as the return address. It comes from the
     * IS_TAKE_OR_RETURN extra.
     */
    private var takeOrReturn: Boolean = false
    private var poiAdapter: AMapSearchPoiAdapter2? = null
    private var centerLatLng: LatLng? = null

    override fun getLayoutId(): Int = R.layout.activity_select_location_map

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SelectLocationMapActivity::class.java.name)
        // The map view has to be given the saved state in onCreate to restore itself. The
        // lifecycle overrides below forward to map_view in the same way.
        super.onCreate(savedInstanceState)
        //创建地图
        map_view.onCreate(savedInstanceState)
        //插桩代码
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Swaps the POI list for the message view. showNoneData and setNoPoiList make the same swap
     * with other text, and showPoiList reverses it.
     */
    override fun setNoNet() {
        LogUtil.log("setNoNet")
        poiRv.visibility = View.GONE
        noneData.visibility = View.VISIBLE
        noneData.text = "网络不给力，请稍后重试"
    }

    override fun createPresenter(): SelectLocationPresenter = SelectLocationPresenter(this, this)

    override fun initViews() {
        poiAdapter = AMapSearchPoiAdapter2()

    }

    override fun initTitle() {
        setMainTitle("选择地点")
    }

    override fun showNoneData(msg: String) {
        poiRv.visibility = View.GONE
        noneData.visibility = View.VISIBLE
        noneData.text = msg
    }

    override fun showPoiList() {
        poiRv.visibility = View.VISIBLE
        noneData.visibility = View.GONE
    }

    /**
     * If map_view has no map yet, nothing is drawn and no error is raised.
     */
    override fun showOverlays(center: LatLng,rangePoints:ArrayList<LatLng>,cityName: String?) {
        map_view.map?.apply {
            drawOverlays(this,center,rangePoints,cityName)
        }
    }

    override fun initData() {

        takeOrReturn = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)
        locationHelper = LocationHelper(this)
        // Picks the take city when takeOrReturn is false and the return city when it is true.
        cityName = if (!takeOrReturn) locationHelper?.city else locationHelper?.returnCity
        city_tv?.text = cityName ?: ""
        // TextUtils.equals treats two nulls as equal, so an unknown selected city and an unknown
        // current city still show the current-location button.
        if (TextUtils.equals(cityName, locationHelper?.currentCity)) {
            btn_addr_map_currloc.visibility = View.VISIBLE
        } else {
            btn_addr_map_currloc.visibility = View.GONE
        }
        //初始化地图控制器对象
        setupMap(map_view)
        (presenter as SelectLocationPresenter).handleIntent(intent)
        //监听选中的POI
        LiveDataBus.get().with("LIVEDATA_POI_SELECTED").observe(this, Observer { listItem ->
            LogUtil.log("LIVEDATA_POI_SELECTED received")
            // A bus payload that is not a PoiInfoBean becomes an empty PoiInfoBean. It is still
            // saved, with a blank name and 0.0 coordinates, before the screen finishes.
            val poiInfoBean = try {
                listItem as PoiInfoBean
            } catch (e: Exception) {
                PoiInfoBean()
            }
            setResultAndFinish(poiInfoBean)
        })
    }

    override fun initListeners() {
        search_ll?.setOnClickListener {
            val dialog = AddressSearchDialogNew()
            val argument = Bundle()
            argument.putString("CITY_NAME",cityName)
            argument.putString("FROM_ACTIVITY","FROM_MAP")
            argument.putBoolean("isTakeOrRturn",takeOrReturn)
            // Passes whichever list rangePoints holds at click time. That is the presenter's
            // range, the parsed district boundary, or an empty list if neither has arrived yet.
            argument.putSerializable("RANGE_COLLECTION",rangePoints as Serializable)
            dialog.arguments = argument
            dialog.showDialog(supportFragmentManager)
            dialog.setOnSelectListener(object : AddressSearchDialogNew.OnSelectListener{
                override fun onSelect(district: BizDistrictsBean) {
                    // The dialog is closed first, then the district is stored and the activity
                    // finishes.
                    dialog.dismiss()
                    district?.apply {
                        saveDistrictAndFinish(district)
                    }
                }
            })
        }
        poiAdapter?.apply {
            // A failed cast or lookup is swallowed and leaves item null, so nothing is selected.
            setOnItemClickListener { view, position ->
                var item: PoiInfoBean? = null
                try {
                    item = poiAdapter?.getItem(position) as PoiInfoBean?
                } catch (e: Exception) {
                }
                item?.apply {
                    val selectLocationActivityPresenter = presenter as SelectLocationPresenter
                    selectLocationActivityPresenter.selectPoi(this)
                }
                // The tracking event still fires when the item could not be read, using an empty
                // name.
                SensorsTracker(this@SelectLocationMapActivity)
                        .trackEvent(SearchEvents.chooseSearchAddressEvent, item?.poiName ?: "")
            }
        }
        btn_addr_map_currloc?.setOnClickListener {
            if (locationHelper?.isLocationEnabled(this) == true) {
                val lngLat: LngLatBean? = locationHelper?.lastLocation
                // With no last known location, the presenter is asked for POIs at (0.0, 0.0).
                val p = LatLng(lngLat?.lat ?: 0.0, lngLat?.lng ?: 0.0)
                (presenter as SelectLocationPresenter).loadPoisAt(p)
            } else {
                showToast("请先开启定位服务哦")
            }

        }
    }

    /**
     * Writes the district to the address history before saving it. A null district gives an empty
     * name and type, id 0 and 0.0 coordinates, and the screen finishes either way.
     */
    private fun saveDistrictAndFinish(districtBean: BizDistrictsBean?) {
        val mActivityNavigator = AppConfigStore(this)
        mActivityNavigator.addHistoryAddress(cityName, districtBean)
        //构建地址集合
        val selectAddressBean = UserSelectAddressBean()
        selectAddressBean.addressCity = cityName
        selectAddressBean.addressName = districtBean?.name ?: ""
        selectAddressBean.addressId = districtBean?.id ?: 0
        selectAddressBean.addressType = districtBean?.type ?: ""
        selectAddressBean.lat = districtBean?.location?.lat ?: 0.0
        selectAddressBean.lng = districtBean?.location?.lng ?: 0.0
        //将高德地图选择到的位置存入用户管理类中去
        if (!takeOrReturn) {
            locationHelper?.saveTakeAddress(selectAddressBean)
        } else {
            locationHelper?.saveReturnAddress(selectAddressBean)
        }
        finish()
    }

    private fun setupMap(map_view: MapView) {
        //初始化地图控制器对象
        val map = map_view.map
        val mapUiSettings = map.uiSettings
        //地图界面控件设置
        mapUiSettings.setZoomControlsEnabled(false)
        mapUiSettings.setScaleControlsEnabled(true)
        mapUiSettings.setZoomControlsEnabled(true)
        // Each touch asks the presenter for POIs around the current screen center, once for each
        // non-empty point list. When both lists are filled, two loads are made per touch.
        map.setOnMapTouchListener { it ->
            LogUtil.log("setOnMapTouchListener, it = $it")
            val point = getMapCenterPoint(map_view)
            LogUtil.log("onCameraChange o(map_view) = $point")
            if(!pendingPoints.isEmpty()){
                (presenter as SelectLocationPresenter).loadPoisInRange(getMapCenterPoint(map_view), pendingPoints)
            }
            if(!drawnPoints.isEmpty()){
                (presenter as SelectLocationPresenter).loadPoisInRange(getMapCenterPoint(map_view), drawnPoints)
            }
        }
        map.setOnMapLoadedListener(MapLoadedListener)

        // Camera changes are only logged. POI reloads are driven by the touch listener above.
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener{
            override fun onCameraChangeFinish(p0: CameraPosition?) {
                LogUtil.log("onCameraChangeFinish")
            }

            override fun onCameraChange(p0: CameraPosition?) {
                val point = getMapCenterPoint(map_view)
                LogUtil.log("onCameraChange o(map_view) = $point")
                LogUtil.log("setOnMapClickListener, p0 =$p0")
            }
        })

        map.setOnMapClickListener (MapClickListener)
        map.setInfoWindowAdapter(InfoWinAdapter(this))
        //设置地图缩放
        map.moveCamera(CameraUpdateFactory.zoomTo(13f));
    }

    /**
     * Moves the map center without changing the zoom level.
     */
    override fun moveCenter(latlng: LatLng) {
        map_view?.map?.apply {
            moveCamera(CameraUpdateFactory.changeLatLng(latlng))
        }
    }

    /**
     * pendingPoints and rangePoints are set to the same list object. Changes through one show in
     * the other until onDistrictSearched points rangePoints at drawnPoints.
     */
    override fun setCenterAndRange(center: LatLng, range: ArrayList<LatLng>) {
        pendingPoints = range
        centerLatLng = center
        rangePoints = range
    }

    override fun setSelectedPoi(poiName: String) {
        poiAdapter?.setSelectedPoi(poiName)
    }

    /**
     * The adapter is attached again after every data update.
     */
    override fun setPoiData(mPoiList: ArrayList<PoiInfoBean>) {
        poiAdapter?.setData(mPoiList)
        poiRv.adapter = poiAdapter
    }

    override fun setNoPoiList() {
        LogUtil.log("setNoPoiList")
        poiRv.visibility = View.GONE
        noneData.visibility = View.VISIBLE
        noneData.text = "未获取到附近地址，请拖动地图重试"
    }

    /**
     * Reached from the POI bus event in initData. It uses the same take/return split as
     * saveDistrictAndFinish.
     */
    override fun setResultAndFinish(poiInfoBean: PoiInfoBean) {
        LogUtil.log("setResultAndFinish")
        val selectAddressBean = UserSelectAddressBean()
        selectAddressBean.addressCity = cityName
        selectAddressBean.addressName = poiInfoBean.poiName ?: ""

        //TODO最好是有个id，类型
        selectAddressBean.addressId = 0
        selectAddressBean.addressType = ""
        selectAddressBean.lat = poiInfoBean.poiLocation?.lat ?: 0.0
        selectAddressBean.lng = poiInfoBean.poiLocation?.lng ?: 0.0
        //将高德地图选择到的位置存入用户管理类中去
        if (!takeOrReturn) {
            locationHelper?.saveTakeAddress(selectAddressBean)
        } else {
            locationHelper?.saveReturnAddress(selectAddressBean)
        }
        finish()

    }


    /**
     * Example: a view 1080 wide and 1600 tall gives map point (540, 800). The width and height
     * are halved as whole numbers.
     */
    fun getMapCenterPoint(mapView: MapView): LatLng {
        val mapLeft = mapView.getLeft()
        val mapTop = mapView.getTop()
        val mapRight = mapView.getRight()
        val mapBottom = mapView.getBottom()
        val mapWidth = mapRight - mapLeft
        val mapHeight = mapBottom - mapTop
        val mapCenterX = mapWidth / 2
        val mapCenterY = mapHeight / 2
        val mapPoint = Point(mapCenterX, mapCenterY)
        val map = mapView.getMap()
        val proj = map.projection;
        // Only the differences between the view bounds are used. The point is therefore measured
        // from the map view's own top-left corner, which is what fromScreenLocation expects.
        LogUtil.log("getMapCenterPoint, LatLng = ${proj.fromScreenLocation(mapPoint)}")
        return proj.fromScreenLocation(mapPoint);
    }

    /**
     * Range set by the presenter through setCenterAndRange. The touch listener uses it to limit
     * POI loads.
     */
    private var pendingPoints:ArrayList<LatLng> = ArrayList()

    /**
     * Range handed to the search dialog. It holds whatever list was last assigned from the
     * presenter or the district search.
     */
    private var rangePoints:ArrayList<LatLng> = ArrayList()

    /**
     * The marker check compares the field this.cityName with the current city, not the cityName
     * parameter. The parameter only feeds the district search.
     */
    private fun drawOverlays(aMap: AMap?, center: LatLng?,rangePoints:ArrayList<LatLng>,cityName:String?) {
        LogUtil.log("drawMarkerOnMap")
        if (aMap == null || center == null) return

        if (TextUtils.equals(this.cityName, locationHelper?.currentCity)) {
            val markerOption = MarkerOptions()
                    .position(center).icon(BitmapDescriptorFactory.fromResource(com.valsatro.monkeyking.R.mipmap.img_pointer))
            aMap.addMarker(markerOption).showInfoWindow()
        }

        // A presenter-supplied range is drawn directly. Otherwise, if a city name is given, its
        // boundary is fetched asynchronously and handled in onDistrictSearched.
        if (!rangePoints.isEmpty()) {
            val polygonOption = PolygonOptions()
            polygonOption.addAll(rangePoints)
            polygonOption.strokeWidth(4f).strokeColor(ContextCompat.getColor(this@SelectLocationMapActivity,R.color.color_509799)).fillColor(ContextCompat.getColor(this@SelectLocationMapActivity,R.color.amap_circle_blue))
            aMap.addPolygon(polygonOption)
        } else if(!TextUtils.isEmpty(cityName)){
            val mDistrictSearch = DistrictSearch(this.applicationContext)
            val query = DistrictSearchQuery()
            query.setKeywords(cityName)//传入关键字
            query.setShowBoundary(true)
            mDistrictSearch.setQuery(query)
            mDistrictSearch.setOnDistrictSearchListener(this)//绑定监听器
            mDistrictSearch.searchDistrictAsyn() //开始搜索
        }

    }

    /**
     * Boundary points parsed from district search results. Each result is appended, so repeated
     * searches build up points.
     */
    private var drawnPoints:ArrayList<LatLng> = ArrayList()

    override fun onDistrictSearched(districtResult: DistrictResult?) {
        // A missing result or district list is ignored without feedback.
        if (districtResult == null || districtResult.district == null) {return}
        // Parsing runs only when an exception object is present with code 1000. Any other code is
        // shown as a toast, and a null exception leads to nothing.
        if(districtResult.aMapException != null && districtResult.aMapException.errorCode == 1000){
            // Only the first matching district is used, and an empty list ends the handler.
            val districtItem = districtResult.district.firstOrNull() ?: return
            val center = districtItem.center
            if (center != null) {
                val centerPoint = LatLng(center.latitude, center.longitude)
                // Zooms out to 8 over the district center. After parsing, the map zooms back to
                // 13.
                map_view.map.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 8f))
            }

            // The boundary strings are split on a ThreadManager worker. The results are then
            // applied on the UI thread.
            ThreadManager.getInstance().execute{
                val parsedPoints = ArrayList<LatLng>()
                var polyLines = districtItem.districtBoundary()
                if (polyLines != null && polyLines.isNotEmpty()) {
                    for (polyStr in polyLines) {
                        var polygonOption: PolygonOptions? = PolygonOptions()
                        // Example: "116.4,39.9;116.5,39.8;" splits into two pairs, and the
                        // trailing empty piece is dropped. This gives LatLng(39.9,116.4) and
                        // LatLng(39.8,116.5), and the ring is then closed with the first point,
                        // making three points.
                        val latitudes = polyStr.split((";").toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        var startPoint: LatLng? = null
                        var flag = true
                        for (latitude in latitudes) {
                            val lonLat = latitude.split((",").toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            if (flag) {
                                // Each pair is read with index 1 as latitude and index 0 as
                                // longitude.
                                startPoint = LatLng(lonLat[1].toDouble(), lonLat[0].toDouble())
                                flag = false
                            }
                            polygonOption?.add(LatLng(lonLat[1].toDouble(), lonLat[0].toDouble()))
                            //加入用于计算地图中心的polygon点的集合
                            parsedPoints.add(LatLng(lonLat[1].toDouble(), lonLat[0].toDouble()))
                        }
                        // The first point is added again at the end to close the ring, and it also
                        // goes into parsedPoints.
                        if (startPoint != null) {
                            polygonOption?.add(startPoint)
                            //加入用于计算地图中心的polygon点的集合
                            parsedPoints.add(startPoint)
                        }
                        polygonOption?.strokeWidth(4f)?.strokeColor(ContextCompat.getColor(this@SelectLocationMapActivity,R.color.color_509799))
                                ?.fillColor(ContextCompat.getColor(this@SelectLocationMapActivity,R.color.amap_circle_blue))
                        // Every boundary ring becomes its own polygon, but parsedPoints collects
                        // the points of all rings in one list.
                        map_view.map.addPolygon(polygonOption)
                        LogUtil.log("======${parsedPoints.toString()}")
                    }
                    // Appends the parsed points to drawnPoints and points rangePoints at it, so
                    // the search dialog and touch reloads use the boundary from then on.
                    runOnUiThread {
                        drawnPoints.addAll(parsedPoints)
                        rangePoints = drawnPoints
                        if(!drawnPoints.isEmpty()){
                            // Returns to zoom 13, then asks for POIs at the screen center and for
                            // POIs limited to the boundary points.
                            map_view.map.moveCamera(CameraUpdateFactory.zoomTo(13f))
                            (presenter as SelectLocationPresenter).loadPoisAt(getMapCenterPoint(map_view))
                            (presenter as SelectLocationPresenter).loadPoisInRange(getMapCenterPoint(map_view), drawnPoints)
                        }
                    }

                }
            }
        } else if(districtResult.aMapException != null){
            // The toast shows only the numeric error code.
            showToast(districtResult.aMapException.errorCode.toString())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,
            javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        //插桩代码
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        //插桩代码
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        //插桩代码
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        // map_view resumes after the activity, while onPause and onDestroy below pause and destroy
        // it before calling super.
        map_view.onResume()
        //插桩代码
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        map_view.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view's state goes into the same bundle that onCreate later passes back to
        // map_view.
        map_view.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        map_view.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        //插桩代码
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        //插桩代码
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        //插桩代码
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
