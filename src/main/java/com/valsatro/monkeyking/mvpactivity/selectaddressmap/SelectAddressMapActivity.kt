/*
 * Lets the user pick an address, either from points of interest around the map centre or from a
 * district search dialog, then saves it and closes the screen. initData reads the
 * IS_TAKE_OR_RETURN extra. That flag chooses which city LocationHelper supplies and which of its
 * save methods runs later. initData then sets up the map and hands the intent to the presenter.
 * Each touch on the map asks the presenter to search around the current screen centre, and the
 * presenter answers through showPoiList, showNoPoiList, showNoNet, moveCamera and setSearchText.
 * Both selection paths build a UserSelectAddressBean, save it, post on the LIVEDATA_POI_SELECTED
 * channel and finish.
 */
package com.valsatro.monkeyking.mvpactivity.selectaddressmap

import android.graphics.Point
import android.os.Bundle
import android.view.View
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.AMapSearchPoiAdapter
import com.valsatro.monkeyking.adapter.InfoWinAdapter
import com.valsatro.monkeyking.fragment.AddressSearchDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import kotlinx.android.synthetic.main.activity_select_location_map.*

class SelectAddressMapActivity : MvpBaseActivity<SelectAddressPresenter>(), SelectAddressMapContract.SelectAddressView {


    // Called by the presenter when a search cannot reach the network: it hides the list and puts a
    // retry message into the shared empty-state text view.
    override fun showNoNet() {
        LogUtil.log("setNoNet")
        poiRv.visibility = View.GONE
        noneData.visibility = View.VISIBLE
        noneData.text = "网络不给力，请稍后重试"
    }


    // Stays null until initData runs, so any save through it before then is skipped by the safe
    // calls.
    private var addressHelper: LocationHelper? = null

    private var poiAdapter: AMapSearchPoiAdapter? = null

    // Read from the IS_TAKE_OR_RETURN extra, with false as the default. When true, both the city
    // lookup and every save use the take-or-return variants of LocationHelper.
    private var takeOrReturn: Boolean = false
    // Passed to the search dialog, to the history store and into every saved bean. It can be null
    // if the helper has no city.
    private var cityName: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs the activity lifecycle forwarded to it. Its onCreate with the saved
        // state must run before initMap reads its map. The map is paused and destroyed before
        // super and resumed and saved after super.
        map_view.onCreate(savedInstanceState)


    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        map_view.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        map_view.onDestroy()
        super.onDestroy()
    }

    override fun setActivityTitle(title: String) {
        LogUtil.log("setActivityTitle, title =" + title)
        super.setMainTitle(title)
    }

    // Highlights the adapter entry matching name. Nothing happens if the adapter has not been
    // created yet.
    override fun setSearchText(name: String) {
        poiAdapter?.setSelected(name)
    }

    // Sets the adapter on the list each time results arrive, then swaps visibility from the empty
    // text to the list.
    override fun showPoiList(mPoiList: ArrayList<PoiInfoBean>) {
        LogUtil.log("setPoiList, mPoiList= " + mPoiList)
        poiAdapter?.setList(mPoiList)
        poiRv.setAdapter(poiAdapter)
        poiRv.visibility = View.VISIBLE
        noneData.visibility = View.GONE
    }

    // Used when the search finds nothing. It shows a message saying the point is outside the
    // current city.
    override fun showNoPoiList() {
        LogUtil.log("setNoPoiList")
        poiRv.visibility = View.GONE
        noneData.visibility = View.VISIBLE
        noneData.text = "超出当前城市范围，请重新选择"
    }

    override fun initListeners() {


        // The dialog gets the city and a FROM_MAP marker. A chosen district goes to saveDistrict,
        // which also closes this activity.
        search_ll?.setOnClickListener { _ ->
            val dialog = AddressSearchDialog()
            val bundle = Bundle()
            bundle.putString("CITY_NAME", cityName)
            bundle.putString("FROM_ACTIVITY", "FROM_MAP")
            dialog.arguments = bundle
            dialog.showDialog(supportFragmentManager)
            dialog.setOnSelectListener(object : AddressSearchDialog.OnSelectListener {
                override fun onSelect(bean: BizDistrictsBean) {
                    dialog.dismiss()
                    if (bean != null)
                        saveDistrict(bean)
                }
            })
        }

        // Attaches only if initViews has already created the adapter; otherwise the safe call
        // skips it.
        poiAdapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var poiInfoBean: PoiInfoBean? = null
                try {
                    // A failed cast or a bad position is caught and leaves the bean null, so the
                    // click is ignored.
                    poiInfoBean = poiAdapter?.getItem(position) as PoiInfoBean?
                } catch (e: Exception) {
                    // no usable item at this position
                }
                if (poiInfoBean != null) {
                    SensorsTracker(this@SelectAddressMapActivity).trackEvent(
                            SearchEvents.chooseSearchAddressEvent, poiInfoBean.poiName ?: "")
                    val userSelectAddressBean = UserSelectAddressBean()
                    userSelectAddressBean.addressCity = cityName
                    userSelectAddressBean.addressName = poiInfoBean?.poiName ?: ""
                    // A POI carries no district id or type, so the bean stores id 0 and an empty
                    // type.
                    userSelectAddressBean.addressId = 0
                    userSelectAddressBean.addressType = ""
                    // A POI without a location is saved at 0.0 latitude and 0.0 longitude.
                    userSelectAddressBean.lat = poiInfoBean?.poiLocation?.lat ?: 0.00
                    userSelectAddressBean.lng = poiInfoBean?.poiLocation?.lng ?: 0.00

                    if (!takeOrReturn) {
                        addressHelper?.saveAddress(userSelectAddressBean)
                    } else {
                        addressHelper?.saveTakeOrReturnAddress(userSelectAddressBean)
                    }
                    // The payload is an empty string, so subscribers learn only that a new address
                    // has been saved.
                    LiveDataBus.get().with("LIVEDATA_POI_SELECTED").postValue("")

                    finish()
                }

            }
        })
    }

    override fun createPresenter(): SelectAddressPresenter {
        return SelectAddressPresenter(this, this)
    }

    protected override fun getLayoutId(): Int {
        return R.layout.activity_select_location_map
    }


    override fun initViews() {
        poiAdapter = AMapSearchPoiAdapter()
    }

    override fun initData() {

        // Must run before the city lookup below, which branches on this flag.
        takeOrReturn = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)
        addressHelper = LocationHelper(this)
        cityName = if (!takeOrReturn) addressHelper?.getCity() else addressHelper?.getTakeOrReturnCity()
        city_tv?.text = cityName ?: ""
        // Relies on map_view having received onCreate in this activity's onCreate.
        initMap(map_view)

        (presenter as SelectAddressPresenter).handleIntent(intent)

        // The current-location button is hidden on this screen.
        btn_addr_map_currloc.visibility = View.GONE
    }

    // Adds the district to the history for the current city, then follows the same save, post and
    // finish path as a POI click. A null item gives an empty name, id 0 and 0.0 coordinates.
    private fun saveDistrict(item: BizDistrictsBean?) {
        AppConfigStore(this).addHistoryAddress(cityName, item)

        val userSelectAddressBean = UserSelectAddressBean()
        userSelectAddressBean.addressCity = cityName
        userSelectAddressBean.addressName = item?.name ?: ""
        userSelectAddressBean.addressId = item?.id ?: 0
        userSelectAddressBean.addressType = item?.type ?: ""
        userSelectAddressBean.lat = item?.location?.lat ?: 0.00
        userSelectAddressBean.lng = item?.location?.lng ?: 0.00

        if (!takeOrReturn) {
            addressHelper?.saveAddress(userSelectAddressBean)
        } else {
            addressHelper?.saveTakeOrReturnAddress(userSelectAddressBean)
        }
        LiveDataBus.get().with("LIVEDATA_POI_SELECTED").postValue("")

        finish()
    }


    private fun initMap(mMapView: MapView) {
        val aMap = mMapView.map
        val mUiSettings = aMap.uiSettings
        mUiSettings.setZoomControlsEnabled(false)
        mUiSettings.setScaleControlsEnabled(true)
        mUiSettings.setZoomControlsEnabled(true)
        // The listener fires for every touch event, so a single drag can start several searches,
        // each taken at the centre of the map at that moment.
        aMap.setOnMapTouchListener {
            LogUtil.log("setOnMapTouchListener, it = " + it)
            val center = getMapCenter(map_view)
            LogUtil.log("onCameraChange o(map_view) = " + center)
            (presenter as SelectAddressPresenter).searchPoi(getMapCenter(map_view))

        }
        aMap.setOnMapLoadedListener(MapLoadedListener())
        // Camera changes are only logged; searches are started by touch, not by camera movement.
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {

                LogUtil.log("onCameraChangeFinish")
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {
                val center = getMapCenter(map_view)
                LogUtil.log("onCameraChange o(map_view) = " + center)
                LogUtil.log("setOnMapClickListener, p0 =" + cameraPosition)
            }
        })
        aMap.setOnMapClickListener(MapClickListener())
        aMap.setInfoWindowAdapter(InfoWinAdapter(this))
        // Sets the starting zoom level to 13. Later recentring through moveCamera keeps whatever
        // zoom the user has chosen.
        val cameraUpdate = CameraUpdateFactory.zoomTo(13F)
        // 改变地图状态
        aMap.moveCamera(cameraUpdate)
    }

    private class MapLoadedListener : AMap.OnMapLoadedListener {
        override fun onMapLoaded() {
            LogUtil.log("setOnMapLoadedListener")
        }
    }

    private class MapClickListener : AMap.OnMapClickListener {
        override fun onMapClick(latLng: LatLng?) {
            LogUtil.log("setOnMapClickListener, it = " + latLng)
        }
    }

    // Recentres on latLng without changing zoom. Nothing happens if the view or its map is null.
    override fun moveCamera(latLng: LatLng) {
        map_view?.let {
            val cameraUpdate = CameraUpdateFactory.changeLatLng(latLng)
            it.map?.moveCamera(cameraUpdate)
        }
    }

    // Center of the view in its own pixels: half the size. For a 1080x1600 view this gives
    // (540, 800), which the projection turns into a coordinate.
    fun getMapCenter(mapView: MapView): LatLng {
        // These bounds are relative to the parent, so only their differences are used, as width
        // and height.
        val left: Int = mapView.left
        val top: Int = mapView.top
        val right: Int = mapView.right
        val bottom: Int = mapView.bottom
        val cx = ((right - left) / 2).toInt()
        val cy = ((bottom - top) / 2).toInt()
        // The projection turns a screen pixel into a coordinate using the camera as it is at the
        // moment of the call.
        val proj = mapView.map.projection
        LogUtil.log("getMapCenterPoint, LatLng = " + proj.fromScreenLocation(Point(cx, cy)))
        return proj.fromScreenLocation(Point(cx, cy))
    }

    companion object

}
