/*
 * Shows sites on two pager pages, the list fragment at index 0 and the map fragment at index 1,
 * and handles picks by the entry type passed in the intent. Extras are read in getLayoutId;
 * initData restores the stored chosen address, picks the page, builds a site query and sends it,
 * and siteCallback passes the returned sites to both fragments. A pick opens site detail or the
 * car type list, or is written into chooseAddress, saved as JSON and returned with result 7017. A
 * city returned with result code 124 moves the location and reloads nearby sites, and changeType
 * records that a city switch came first.
 */
package com.valsatro.monkeyking.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.baidu.mapapi.search.core.PoiInfo
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.CarSearchBean
import com.valsatro.monkeyking.bean.ChooseAddressBean
import com.valsatro.monkeyking.bean.City
import com.ixvevik.sineo.library.bean.SitesResult
import com.valsatro.monkeyking.util.AddressJsonStore
import com.valsatro.monkeyking.util.CarSearchHelper
import com.valsatro.monkeyking.util.JsonUtils
import com.valsatro.monkeyking.util.UserManager
import com.valsatro.monkeyking.fragment.SiteListFragment
import com.valsatro.monkeyking.fragment.SiteMapFragment
import com.ixvevik.sineo.library.bean.SiteBean
import com.valsatro.library.bean.LocationBean
import com.ixvevik.sineo.library.bean.SiteQuery
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.net.HttpRequest
import com.ixvevik.sineo.library.util.ActivityTracker
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.util.TrackingEvents
import com.ixvevik.sineo.library.callback.HttpCallback
import kotlinx.android.synthetic.main.activity_site_list.*

/**
 * Description 网点列表页, 包括地图与列表切换
 */
class SiteListActivity : BaseActivity(), View.OnClickListener {


    // Page 0 of the pager; also receives the query parameters and the click listener that drives
    // every pick.
    private var listFragment: SiteListFragment? = null
    private var mapFragment: SiteMapFragment? = null
    // Read from the SiteDetailFromType extra (0 when absent) and passed unchanged to site detail
    // and the list fragment.
    private var fromType: Int = 0
    // Only the SiteSwitch entry type puts this into the query; it is also handed to the list
    // fragment.
    private var takeSiteId: String? = null
    private var returnCity: String? = null
    // City at initData time; onBackPressed compares the current city against it to tell whether a
    // city switch happened.
    private var initialCity: String? = null
    private var siteRequest: SiteQuery? = null
    private var chooseAddress: ChooseAddressBean? = null
    // One of the three type keys from the companion object; it chooses the title, the start page,
    // the query and what a site pick does.
    private var entryType: String = ""
    private var userConfig: UserManager? = UserManager.getInstance()
    // 0 until a pick; switchCity sets it to 5, and a later pick turns 5 into 2 (site) or 4
    // (point), otherwise 1 or 3.
    private var changeType: Int = 0
    // true: page 0 (the list) is shown and the subtitle offers the map
    private var mapMode: Boolean = UserManager.getInstance().isMapMode()

    // The keys double as the entry_type extra values; getZero and getOne are the pager indices of
    // the list and map pages.
    companion object {
        fun getSiteListType(): String { return siteListTypeKey }

        fun getSiteSearchType(): String { return siteSearchTypeKey }

        fun getSiteSwitchType(): String { return siteSwitchTypeKey }

        private fun getAddressSearchTitle(): String { return addressSearchTitle }

        private fun getChangeSiteTitle(): String { return changeSiteTitle }

        private fun getSiteListTitle(): String { return siteListTitle }

        fun getAirportTitle(): String { return airportTitle }

        fun getNearbyTitle(): String { return nearbyTitle }

        private fun getMapTitle(): String { return mapTitle }

        private fun getListTitle(): String { return listTitle }

        private fun getZero(): Int { return zeroValue }

        private fun getOne(): Int { return oneValue }

        private var siteListTypeKey = "TYPE_SITE_LIST"
        private var siteSearchTypeKey = "TYPE_SITE_SEARCH"
        private var siteSwitchTypeKey = "TYPE_SITE_SWITCH"
        private var addressSearchTitle = "搜索地址"
        private var changeSiteTitle = "更换网点"
        private var siteListTitle = "网点列表"
        private var airportTitle = "机场/火车站"
        private var nearbyTitle = "附近网点"
        private var mapTitle = "地图"
        private var listTitle = "列表"
        private val zeroValue = 0
        private var oneValue = 1
    }

    /**
     * The names the site list's fragments and adapters share with this screen: the area groups of the list (the
     * nearby group is the one that shows distances), the list types (a pick-up address search, a return-site
     * switch) and the extra that carries the entry type.
     */
    object AreaNames {
        fun nearbyArea(): String = getNearbyTitle()

        fun otherArea(): String = "其他网点"

        /**
         * Same value as nearbyArea, so the group that shows distances is the nearby group.
         */
        fun getDistanceAreaName(): String = nearbyArea()

        fun pickupListType(): String = getSiteSearchType()

        fun returnListType(): String = getSiteSwitchType()

        fun entryType(): String = "entry_type"
    }

    override fun getLayoutId(): Int {
        // Extras are read here, so anything that reads entryType relies on getLayoutId having run
        // first.
        readIntentExtras()
        return R.layout.activity_site_list
    }

    override fun initExtras() {
    }

    override fun initViews() {
        listFragment = SiteListFragment()
        mapFragment = SiteMapFragment()
        // A limit of 2 keeps both fragments alive, so setSites can reach the map fragment even
        // while the list is shown.
        siteViewPager.offscreenPageLimit = 2
        val adapter = MyFragmentAdapter(supportFragmentManager)
        adapter.addFragment(listFragment)
        adapter.addFragment(mapFragment)
        siteViewPager.adapter = adapter
    }

    override fun initTitle() {
        when (entryType) {
            SiteListActivity.getSiteListType() -> {
                mainTitle.text = SiteListActivity.getSiteListTitle()
            }
            SiteListActivity.getSiteSearchType() -> {
                mainTitle.text = SiteListActivity.getAddressSearchTitle()
            }
            SiteListActivity.getSiteSwitchType() -> {
                mainTitle.text = SiteListActivity.getChangeSiteTitle()
            }
        }

        // Only the plain site list offers the list/map toggle; the search and switch screens leave
        // the subtitle unset.
        if (entryType == SiteListActivity.getSiteListType()) {
            subTitle.text = if (mapMode) SiteListActivity.getMapTitle() else SiteListActivity.getListTitle()
        }
    }

    override fun initListeners() {
        if (entryType == SiteListActivity.getSiteListType()) {
            subTitle.setOnClickListener(this)
        }
        listFragment?.setOnSiteClickListener(object : SiteListFragment.SiteClickListener {
            override fun onSiteClick(siteBean: SiteBean) {
                val intent = Intent(this@SiteListActivity, SiteDetailActivity::class.java)
                // Example: after a city switch changeType is 5, so detail is opened with 2;
                // otherwise with 1.
                changeType = if (changeType == 5) 2 else 1
                intent.putExtra("SiteDetailFromType", fromType)
                intent.putExtra("siteDetailId", siteBean.siteid)
                intent.putExtra("siteDetail", siteBean)
                intent.putExtra("changeType", changeType)
                LogUtil.d("MODIFY_TYPE ------" + changeType)
                startActivity(intent)
            }

            override fun onPoiClick(poiInfo: PoiInfo) {
                // Point picks use 3, or 4 after a city switch; missing coordinates fall back to
                // 0.0.
                changeType = if (changeType == 5) 4 else 3
                saveChooseAddress(
                    changeType, userConfig?.getCity(), poiInfo.name,
                    LocationBean(poiInfo.location?.longitude ?: 0.0, poiInfo.location?.latitude ?: 0.0), null)
                returnChosenAddress(chooseAddress)
            }

            override fun onSiteSelect(siteBean: SiteBean) {
                // On the plain site list a pick starts a car search: the stored search JSON gets
                // type 1 and this site before the car type list opens.
                if (entryType == SiteListActivity.getSiteListType()) {
                    ActivityTracker.onEvent(this@SiteListActivity, TrackingEvents.SITE_LIST_SELECT,
                        siteBean.address + "_" + siteBean.area_id)
                    val carSearchBean = JsonUtils.fromJson(userConfig?.getCarSearchJson(), CarSearchBean::class.java) as CarSearchBean
                    carSearchBean.type = 1
                    carSearchBean.site = siteBean
                    UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean))
                    val intent = Intent(this@SiteListActivity, CarTypeListActivity::class.java)
                    intent.putExtra("TYPE", 1)
                    intent.putExtra("site_key", siteBean)
                    startActivity(intent)
                } else {
                    // Search and switch screens return the site as the chosen address instead of
                    // opening another screen.
                    changeType = if (changeType == 5) 2 else 1
                    saveChooseAddress(changeType, userConfig?.getCity(), "", null, siteBean)
                    returnChosenAddress(chooseAddress)
                }
            }
        })
    }

    override fun initData() {
        // Falls back to an empty bean when nothing is stored, so later saves always have an object
        // to fill.
        chooseAddress = AddressJsonStore.parse(UserManager.getInstance().getString("json_for_choose_address"))
            ?: ChooseAddressBean()
        initialCity = userConfig?.getCity()
        // initPage must run first because it sets siteRequest, which requestSites sends.
        initPage(entryType)
        requestSites(siteRequest)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.subTitle -> {
                // The text is set from the old mode before the flip: with mapMode true the
                // subtitle becomes the list title and page 1 is shown, matching what initTitle
                // shows for false; the new mode is stored for later visits.
                subTitle.text = if (mapMode) getListTitle() else getMapTitle()
                mapMode = !mapMode
                siteViewPager.currentItem = if (mapMode) getZero() else getOne()
                userConfig?.setMapMode(mapMode)
            }
        }
    }

    private fun readIntentExtras() {
        // With the extra absent, toString on null yields the text "null", which matches no type,
        // so no title or toggle is set.
        entryType = intent?.getStringExtra("entry_type").toString()
        takeSiteId = intent?.getStringExtra("take_site_id")
        returnCity = intent?.getStringExtra("return_city")
        fromType = intent?.getIntExtra("SiteDetailFromType", 0) ?: 0
    }

    private fun initPage(entryType: String) {
        // Only the plain site list honours the stored mode; the search and switch screens always
        // open on page 0.
        siteViewPager.currentItem =
            if (entryType == SiteListActivity.getSiteListType()) {
                if (mapMode) SiteListActivity.getZero() else SiteListActivity.getOne()
            } else {
                SiteListActivity.getZero()
            }
        siteRequest = if (entryType == SiteListActivity.getSiteSwitchType())
            buildTakeSiteRequest()
        else
            buildNearbyRequest()
        listFragment?.initParams(this.entryType, takeSiteId, returnCity, fromType)
    }

    private fun buildNearbyRequest(): SiteQuery {
        val request = SiteQuery()
        // uid is sent only when the user has one.
        if (!TextUtils.isEmpty(userConfig?.getUid())) {
            request.uid = userConfig?.getUid()
        }
        request.city = userConfig?.getCity()
        // Stored coordinates are strings; one that does not parse, for example "", becomes 0.0,
        // while "121.47" becomes 121.47.
        request.location = LocationBean(userConfig?.getLongitude()?.toDoubleOrNull() ?: 0.0, userConfig?.getLatitude()?.toDoubleOrNull() ?: 0.0)
        return request
    }

    // Empty take site id or return city is left out of the query instead of being sent blank.
    private fun buildTakeSiteRequest(): SiteQuery {
        val request = SiteQuery()
        if (!TextUtils.isEmpty(takeSiteId)) {
            request.take_siteid = takeSiteId
        }
        if (!TextUtils.isEmpty(returnCity)) {
            request.return_city = returnCity
        }
        return request
    }

    private val siteCallback: HttpCallback = object : HttpCallback {
        override fun onFailure(code: Int) {
            hideLoading()
            handleError(code)
        }

        // Code "0" sends the same site list to both fragments; any other code shows the server
        // message. hideLoading runs after the try, so the spinner goes away even if setting sites
        // throws.
        override fun onSuccess(bean: Any) {
            val siteResult = bean as SitesResult
            try {
                when (siteResult.code) {
                    "0" -> {
                        mapFragment?.setSites(siteResult.sites)
                        listFragment?.setSites(siteResult.sites)
                    }
                    else -> {
                        showToast(siteResult.msg)
                    }
                }
            } catch (e: Exception) {
            }
            hideLoading()
        }
    }

    private fun requestSites(request: SiteQuery?) {
        // Every query shows loading; siteCallback hides it on success and on failure.
        showLoading()
        val httpRequest = HttpRequest(this, SitesResult::class.java)
        httpRequest.setCallback(siteCallback)
        httpRequest.send(request)
    }

    // type is always overwritten, but the other fields only when a value is given, so a site pick
    // with address "" keeps the earlier address and location.
    private fun saveChooseAddress(changeType: Int, city: String?, address: String?, location: LocationBean?, site: SiteBean?) {
        chooseAddress?.type = changeType
        if (!TextUtils.isEmpty(city)) {
            chooseAddress?.city = city
        }
        if (!TextUtils.isEmpty(address)) {
            chooseAddress?.address = address
        }
        if (location != null) {
            chooseAddress?.location = location
        }
        if (site != null) {
            chooseAddress?.site = site
        }
    }

    private fun returnChosenAddress(addressBean: ChooseAddressBean?) {
        // Saving before finish lets the calling screen read the choice back from UserManager after
        // result 7017.
        AddressJsonStore.save(UserManager.getInstance(), JsonUtils.toJson(addressBean))
        setResult(7017, Intent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            LogUtil.d("onActivityResult : data == null")
            return
        }
        when (resultCode) {
            // Only result code 124 (a city choice) is handled; other results are ignored.
            124 -> handleCityResult(data)
        }
    }

    private fun handleCityResult(data: Intent) {
        val city = data.getStringExtra("result_city")
        // Choosing the current city again does nothing; a city missing from the city list shows a
        // toast and leaves everything unchanged.
        if (!TextUtils.equals(city, userConfig?.getCity())) {
            val airport = CarSearchHelper.findCity(city, CarSearchHelper.getCityList())
            if (airport == null) {
                showToast("切换城市失败")
                return
            }
            switchCity(city, CarSearchHelper.getCityById(airport.id))
        }
    }

    private fun switchCity(city: String?, info: City?) {
        val lat = info?.gps?.lat
        val lng = info?.gps?.lng
        // Coordinates missing from the city data are saved as 0.0.
        CarSearchHelper.saveCurrentLocation(city, lat ?: 0.0, lng ?: 0.0, "")
        changeType = 5
        val location = LocationBean(lng ?: 0.0, lat ?: 0.0)
        // Empty address leaves the previous address in place while city and location move to the
        // new city.
        saveChooseAddress(changeType, city, "", location, null)
        listFragment?.changeCity(city)
        // The query is rebuilt from userConfig after saveCurrentLocation, and the take site query
        // is not reused here.
        siteRequest = buildNearbyRequest()
        requestSites(siteRequest)
    }

    override fun onBackPressed() {
        if (entryType == SiteListActivity.getSiteSearchType())
            // Leaving the search screen after a city switch still reports the new city to the
            // caller through returnChosenAddress.
            if (userConfig?.getCity() != initialCity)
                returnChosenAddress(chooseAddress)
        super.onBackPressed()
    }
}
