/*
 * Shows time-share rental sites as markers on a Baidu map, loads the cars of a chosen site into a
 * list, and takes a tapped car through login, identity, licence, deposit and order checks before
 * it opens order confirmation. Visibility changes and onResume call loadSitesAndOrders, which asks
 * the presenter for sites. The answer comes back in onTimeSiteList, which draws markers (mode 0)
 * or picks a recommended site (mode 1). showSiteInfo then requests that site's cars, and
 * showSiteCars fills the list. A car tap runs getUserDetail, then the handle* chain, then
 * checkTimeAdd, then onTimeAddCheck, then goToConfirmOrder, with currentSite and selectedCar
 * carrying the choice between these callbacks.
 */
package com.valsatro.monkeyking.mvpactivity.monkeymain.timesharecar

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.IdentificationActivity
import com.valsatro.monkeyking.adapter.ShareCarAdapter
import com.valsatro.monkeyking.fragment.CouponsDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.choosedepositetype.ChooseDepositTypeActivity
import com.valsatro.monkeyking.mvpactivity.timecashierdesk.TimeCashierDeskActivity
import com.valsatro.monkeyking.mvpactivity.timeconfirmorder.TimeConfirmOrderActivity
import com.valsatro.monkeyking.mvpactivity.timedriverlicense.TimeDriverLicenseActivity
import com.valsatro.monkeyking.mvpactivity.userlogin.UserLoginActivity
import com.valsatro.monkeyking.util.CustomerServiceDialog
import com.valsatro.monkeyking.util.DistanceUtils
import com.valsatro.monkeyking.util.SessionGate
import com.ixvevik.sineo.library.bean.LocationBean
import com.ixvevik.sineo.library.bean.MainCouponsRequest
import com.ixvevik.sineo.library.bean.MainCouponsResult
import com.ixvevik.sineo.library.bean.OrdersRequest
import com.ixvevik.sineo.library.bean.RemoteDepositBean
import com.ixvevik.sineo.library.bean.RemoteOrderListResult
import com.ixvevik.sineo.library.bean.SiteBean
import com.ixvevik.sineo.library.bean.TimeAddCheckRequest
import com.ixvevik.sineo.library.bean.TimeAddCheckResult
import com.ixvevik.sineo.library.bean.TimeCarBean
import com.ixvevik.sineo.library.bean.TimeSiteListRequest
import com.ixvevik.sineo.library.bean.TimeSiteListResult
import com.ixvevik.sineo.library.bean.UserDetailResult
import com.ixvevik.sineo.library.util.AuthStatusHelper
import com.ixvevik.sineo.library.util.CompassHelper
import com.ixvevik.sineo.library.util.ListUtils
import com.ixvevik.sineo.library.util.LocationHelper
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.util.MapHelper
import com.ixvevik.sineo.library.util.TrackEvents
import com.ixvevik.sineo.library.util.TrackUtils
import com.ixvevik.sineo.library.util.UserInfoHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import kotlinx.android.synthetic.main.fragment_time_share_car.*

import org.json.JSONException
import org.json.JSONObject

class TimeShareCarFragment : MvpBaseFragment<TimeShareCarPresenter>(), TimeShareCarView {

    /**
     * Order id of the first in-use order from onUsingOrders, passed to the presenter when the
     * order banner is tapped.
     */
    private var currentOrderId: String = ""

    /**
     * Status of that order; handleDepositStatus reads it and diverts on "ORDER_BILL_APPLIED". It
     * stays "" while no order has arrived.
     */
    private var currentOrderStatus: String = ""

    /**
     * Copied from the remote deposit part of each user detail in onUserDetail. The routing in
     * handleDepositStatus reads the bean directly instead.
     */
    private var freeDeposit: Int = 0
    private var depositEnabled: Int = 0

    /** 地图中心点  */
    private var center: LatLng? = null
    /**
     * Zoom the map last settled at, recorded in onMapStatusChangeFinish; reused for recentring
     * animations and sent in the site-list event.
     */
    private var mapZoom = 12f

    /** 网点列表  */
    private var carSiteIds: MutableList<String> = mutableListOf()
    /**
     * Rebuilt by showSiteMarkers together with carSiteIds: each drawn site goes into exactly one
     * of the two, by whether its car count is above zero. Both lists are only read by
     * logSiteEvent.
     */
    private var noCarSiteIds: MutableList<String> = mutableListOf()

    /** 车辆列表  */
    private var carIds: MutableList<String> = mutableListOf()

    /**
     * Null until the first showCoupons; while null, every site-list answer with sites requests
     * coupons again, so coupons keep being fetched until one coupon response arrives.
     */
    private var couponsDialog: CouponsDialog? = null

    /**
     * The presenter reports back through the TimeShareCarView overrides here (onTimeSiteList,
     * showSiteCars, onUsingOrders, onUserDetail, onTimeAddCheck, showCoupons).
     */
    override fun createPresenter(): TimeShareCarPresenter {
        return TimeShareCarPresenter(mActivity, this)
    }

    /**
     * This and the helpers below are created in initData and stay null before it, which is why
     * every use goes through ?. calls.
     */
    private var baiduMap: BaiduMap? = null
    private var carAdapter: ShareCarAdapter? = null

    private var userInfo: UserInfoHelper? = null
    private var locationManager: LocationHelper? = null
    private var mapHelper: MapHelper? = null
    private var compassManager: CompassHelper? = null
    private var authHelper: AuthStatusHelper? = null
    private var userDetail: UserDetailResult? = null

    /**
     * Kept only to tag views for the analytics SDK in the click handler.
     */
    private var checkOrderTv: TextView? = null
    private var locationIv: ImageView? = null


    override fun initView(view: View, savedInstanceState: Bundle?) {
        checkOrderTv = view.findViewById(R.id.check_order_tv)
        locationIv = view.findViewById(R.id.location_iv)
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    /**
     * The order matters: baiduMap must be read from map_view before MapHelper is built on it, and
     * the helpers must exist before the first location read. If the location helper has no fix,
     * fixed fallback coordinates are used, each coordinate falling back on its own.
     */
    override fun initData() {
        map_view.showZoomControls(false)
        baiduMap = map_view.map
        carAdapter = ShareCarAdapter(mActivity)
        car_rv.adapter = carAdapter
        userInfo = UserInfoHelper(mActivity)
        locationManager = LocationHelper(mActivity)
        mapHelper = MapHelper(baiduMap)
        compassManager = CompassHelper(mActivity)
        authHelper = AuthStatusHelper(mActivity)


        val location = LatLng(locationManager?.getLocation()?.lat ?: 39.915071,
                locationManager?.getLocation()?.lng ?: 116.403907)
        center = location
        mapHelper?.animateTo(location)
        // Draws the own-location marker with direction 0 and the initial mapZoomLevel of 20; the
        // compass listener replaces both once it starts reporting.
        mapHelper?.updateMyLocation(0f, location, mapZoomLevel)

        // Called after the views are bound, because the presenter builds the transition for
        // car_list_ll and it is set on main_cl.
        updateLayoutTransition()
    }

    /**
     * One MyListener instance receives map status, map click, marker click, button click and
     * car-item events, so all of them share its skipStatusReload flag.
     */
    override fun initListener() {
        baiduMap?.setOnMapStatusChangeListener(listener)
        baiduMap?.setOnMapClickListener(listener)
        baiduMap?.setOnMarkerClickListener(listener)
        one_key_tv?.setOnClickListener(listener)
        location_iv?.setOnClickListener(listener)
        service_iv?.setOnClickListener(listener)
        carAdapter?.setOnMyItemListener(listener)
        order_ll?.setOnClickListener(listener)
    }

    /**
     * 拼装网点列表请求
     */
    private fun buildSiteRequest(selectType: Int): TimeSiteListRequest {
        // selectType 0 asks for the sites around center for marker display; 1 asks for a one-key
        // recommendation. Building the request also stores the type in selectMode, so
        // onTimeSiteList reads each answer by the mode of the most recently built request. A null
        // center is sent as 0.0, 0.0.
        val request = TimeSiteListRequest()
        // user_id is only filled for a logged-in user; otherwise the request carries no user.
        if (userInfo?.isLogin()!!) {
            request.user_id = userInfo?.getUserId().toString()
        }
        request.city = locationManager?.getCity()
        request.location = LocationBean(center?.longitude ?: 0.0, center?.latitude ?: 0.0)
        request.auto = selectType
        request.check_distance = 1
        selectMode = selectType
        return request
    }

    /**
     * 按网点 id 拼装网点车辆请求
     */
    private fun buildSiteRequestById(siteId: String): TimeSiteListRequest {
        // Carries only the user and the site id, with no city or location, for the per-site car
        // list that answers in showSiteCars.
        val request = TimeSiteListRequest()
        if (userInfo?.isLogin()!!) {
            request.user_id = userInfo?.getUserId().toString()
        }
        request.site_id = siteId
        return request
    }

    /**
     * Dispatches on selectMode; values other than 0 and 1 render nothing, but the count check
     * below still runs.
     */
    override fun onTimeSiteList(result: TimeSiteListResult?) {
        when (selectMode) {
            0 -> showSiteMarkers(result?.sites)
            1 -> showRecommendedSite(result?.sites)
        }

        // A null result compares as not equal to 0, so it goes on to the coupon branch. A count of
        // 0 shows a no-service notice whose close finishes the host activity. It sets
        // isDialogShowing so loadSitesAndOrders does not request again while the fragment stays
        // visible.
        if (result?.count == 0) {
            isDialogShowing = true
            CustomerServiceDialog.showNotice(mActivity, CustomerServiceDialog.MSG_NO_SERVICE, object : CustomerServiceDialog.OnCloseListener {
                override fun onClose() {
                    mActivity?.finish()
                }
            })
            SensorsDataAPI.sharedInstance().setViewID(CustomerServiceDialog.getDialog(), "sc_dlg_no_service")
        } else if (couponsDialog == null) {
            loadCoupons()
        }
    }

    /**
     * A null or empty list only shows a toast; the car panel keeps whatever visibility it had.
     */
    override fun showSiteCars(carList: List<TimeCarBean>?) {
        if (carList != null && carList.size > 0) {
            showCars(carList)
            car_list_ll.visibility = View.VISIBLE
        } else {
            showToast("当前网点无可租车辆，请尝试其他网点。")
        }
    }

    /**
     * needRefresh starts true, so the first resume loads. Later resumes reload only after
     * goToConfirmOrder or an order-banner tap set it before leaving. The compass runs only between
     * onResume and onPause.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            loadSitesAndOrders()
        }

        compassManager?.start(compassListener)
    }

    /**
     * 拼装订单列表请求
     */
    private fun buildOrdersRequest(): OrdersRequest {
        // Asks for the first page of five orders; onUsingOrders only looks at the first entry.
        val request = OrdersRequest()
        request.user_id = userInfo?.getUserId().toString()
        request.page = 1
        request.page_size = 5
        return request
    }

    override fun onPause() {
        super.onPause()
        compassManager?.stop()
    }

    /**
     * Hands the list to the adapter and lets the presenter animate the panel. carIds is replaced
     * only for a non-empty list, so an empty list leaves the previous ids for trackSearchEvent.
     * trackSearchEvent reads the distance text that showSiteInfo wrote before the car request.
     */
    private fun showCars(carList: List<TimeCarBean>?) {
        carAdapter?.setData(carList)
        carAdapter?.notifyDataSetChanged()
        presenter?.animateCarList(car_list_ll, main_cl, carList)
        car_rv?.scrollToPosition(0)

        if (carList != null && carList.size > 0) {
            carIds.clear()
            for (i in carList.indices) {
                val car = carList[i]
                carIds.add(car.car_id)
            }
        }

        trackSearchEvent()
    }

    /**
     * Takes the first site in list order with is_recommend == 1 and count > 0. For [A(1, 0 cars),
     * B(0, 3 cars), C(1, 2 cars)] it picks C; if none matches, or the list is null or empty, it
     * shows a toast.
     */
    private fun showRecommendedSite(siteList: List<SiteBean>?) {
        var site: SiteBean? = null
        if (siteList != null && siteList.size > 0) {
            for (i in siteList.indices) {
                val s = siteList[i]
                if (s.is_recommend == 1 && s.count > 0) {
                    site = s
                    break
                }
            }
        }

        if (site?.getSiteid() != null) {
            showSiteInfo(site)
        } else {
            showToast("附近无可用车辆")
        }
    }

    /**
     * A null or empty list returns before the id lists are cleared and before logging, so the
     * previous ids survive. Callers that redraw (onMapTapped, onMapStatusChangeFinish, the
     * relocate click) clear the map overlays before they request.
     */
    private fun showSiteMarkers(siteList: List<SiteBean>?) {
        if (siteList == null || siteList.size == 0) {
            return
        }

        carSiteIds.clear()
        noCarSiteIds.clear()

        val options = mutableListOf<OverlayOptions>()
        for (i in siteList.indices) {
            val site = siteList[i]
            // Each marker icon is a bitmap labelled with the site's car count.
            val bitmap = mapHelper?.createMarkerBitmap(mActivity, site.count.toString())
            val bd = BitmapDescriptorFactory.fromBitmap(bitmap)
            val latLng = LatLng(site.location?.lat ?: 0.0, site.location?.lng ?: 0.0)
            val bundle = Bundle()
            // The site travels inside the marker under "SITE" so onMarkerSelected can read it back
            // on tap.
            bundle.putSerializable("SITE", site)
            val option = MarkerOptions().position(latLng).icon(bd).extraInfo(bundle)
            options.add(option)

            if (site.getCount() > 0) {
                carSiteIds.add(site.getSiteid())
            } else {
                noCarSiteIds.add(site.getSiteid())
            }
        }

        baiduMap?.addOverlays(options)

        logSiteEvent()
    }

    private fun updateLayoutTransition() {
        main_cl.layoutTransition = presenter?.createLayoutTransition(car_list_ll)
    }

    /**
     * If the car panel is open, the map recentres on the tapped point at the last zoom and the
     * panel is hidden. In every case overlays are cleared and a manual (mode 0) site list is
     * requested for center.
     */
    private fun onMapTapped(latLng: LatLng?) {
        if (car_list_ll.visibility == View.VISIBLE) {
            latLng?.run {
                mapHelper?.animateTo(this, mapZoom)
            }
            car_list_ll.visibility = View.GONE
        }

        baiduMap?.clear()

        presenter?.getTimeSiteList(buildSiteRequest(0))
    }

    /**
     * Markers without a "SITE" extra are ignored; a site with no cars only gets a toast.
     */
    private fun onMarkerSelected(marker: Marker?) {
        val infoAny = marker?.extraInfo?.get("SITE")
        if (infoAny != null) {
            val site = infoAny as SiteBean
            if (site.getCount() > 0) {
                showSiteInfo(site)
            } else {
                showToast("当前网点无可租车辆，请尝试其他网点。")
            }
        }
    }

    private var currentSite: SiteBean? = null
    private var selectedCar: TimeCarBean? = null

    /**
     * Records the site for buildAddCheckRequest. The distance shown runs from the site to
     * mapCenter, the device location, not to the map's centre. A missing location, or a lat or lng
     * that is not above zero, falls back to mapCenter, so both ends of the distance are the same
     * point. A null site id is sent as "".
     */
    private fun showSiteInfo(site: SiteBean?) {
        currentSite = site

        site_name_tv?.text = site?.getName() ?: ""
        site_address_tv?.text = site?.getAddress() ?: ""

        val siteLocation = site?.location
        val siteLatLng = if (siteLocation != null && siteLocation.lat > 0 && siteLocation.lng > 0) {
            LatLng(siteLocation.lat, siteLocation.lng)
        } else {
            mapCenter
        }
        site_distance_tv?.text = DistanceUtils.formatDistance(siteLatLng, mapCenter)

        presenter?.getSiteCarList(buildSiteRequestById(site?.siteid ?: ""))
    }

    /**
     * Only the first order counts. The presenter maps its status to the banner visibility, null
     * giving GONE. A visible banner hides the car panel and blocks marker taps and one-key
     * selection in MyListener. A null or empty list changes nothing.
     */
    override fun onUsingOrders(ordersList: List<RemoteOrderListResult.OrdersBean>?) {
        if (ordersList != null && ordersList.size > 0) {
            val orderBean = ordersList[0]
            currentOrderId = orderBean.order_id
            currentOrderStatus = orderBean.status
            order_ll?.visibility = presenter?.getOrderVisibility(orderBean.status)
                    ?: View.GONE

            if (order_ll?.visibility == View.VISIBLE) {
                car_list_ll.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps the detail for the real-name screen, then routes on identity status, licence status
     * and deposit data through handleAuthStatus.
     */
    override fun onUserDetail(userDetail: UserDetailResult?) {
        this.userDetail = userDetail

        val depositOrderStatus = userDetail?.remote_deposit?.status ?: ""
        freeDeposit = userDetail?.remote_deposit?.free_deposit!!
        depositEnabled = userDetail.remote_deposit?.enabled!!
        val authStatus = authHelper?.getAuthStatus(userDetail.auth)
        val driverCardStatus = authHelper?.getDriverCardStatus(userDetail.driver_card_info)

        handleAuthStatus(authStatus, driverCardStatus, depositOrderStatus, userDetail.remote_deposit)
    }

    /**
     * Status 0 or 6 offers the real-name screen, 7 shows a hint, and 1 or 2 moves on to the
     * licence check. Any other value, including null, shows nothing.
     */
    private fun handleAuthStatus(authStatus: Int?, driverCardStatus: String?, depositOrderStatus: String?, depositBean: RemoteDepositBean?) {
        // 需要先完成实名认证
        if (authStatus == 0 || authStatus == 6) {
            CustomerServiceDialog.showConfirm(mActivity, CustomerServiceDialog.MSG_REAL_NAME,
                    "去完成", object : CustomerServiceDialog.OnButtonClickListener {
                override fun onConfirm() {
                    IdentificationActivity.start(mActivity, IdentificationActivity.TYPE_REAL_NAME, "", userDetail)
                }

                override fun onCancel() {
                }
            })
            SensorsDataAPI.sharedInstance().setViewID(CustomerServiceDialog.getDialog(), "auth_dlg_realname")
        } else if (authStatus == 7) {
            CustomerServiceDialog.showHint(mActivity, CustomerServiceDialog.MSG_AUTHING)
        } else if (authStatus == 2 || authStatus == 1) {
            handleCertStatus(driverCardStatus, depositOrderStatus, depositBean)
        }
    }

    /**
     * Only the four listed licence strings lead anywhere: two prompts that open the licence
     * screen, a hint, and "CERT_AUTHED" continuing to the deposit step. Any other value ends the
     * flow silently.
     */
    private fun handleCertStatus(driverCardStatus: String?, depositOrderStatus: String?, depositBean: RemoteDepositBean?) {
        when (driverCardStatus) {
        // 未通过
            "CERT_NOAUTH" -> CustomerServiceDialog.showConfirm(mActivity, CustomerServiceDialog.MSG_LICENSE_NOAUTH,
                    "去完成", object : CustomerServiceDialog.OnButtonClickListener {
                override fun onConfirm() {
                    startActivityOf(TimeDriverLicenseActivity::class.java)
                }

                override fun onCancel() {
                }
            })

        // 审核中
            "CERT_AUTHING" -> {
                CustomerServiceDialog.showHint(mActivity, CustomerServiceDialog.MSG_LICENSE_AUTHING)
            }

        // 未上传
            "CERT_AUTH_EMPTY" ->  {
                CustomerServiceDialog.showConfirm(mActivity, CustomerServiceDialog.MSG_LICENSE_EMPTY,
                        "去完成", object : CustomerServiceDialog.OnButtonClickListener {
                    override fun onConfirm() {
                        startActivityOf(TimeDriverLicenseActivity::class.java)
                    }

                    override fun onCancel() {
                    }
                })
                SensorsDataAPI.sharedInstance().setViewID(CustomerServiceDialog.getDialog(), "auth_dlg_dl")
            }

        // 已通过
            "CERT_AUTHED" -> handleDepositStatus(depositOrderStatus, depositBean)
        }
    }

    /**
     * A deposit is demanded only when the bean is present with enabled == 1 and free_deposit == 0;
     * then the payment parameters are built and the deposit-type screen opens. Otherwise a current
     * order in "ORDER_BILL_APPLIED" sends the user toward the order list, and any other status,
     * including "" with no order, runs the add check.
     */
    private fun handleDepositStatus(depositOrderStatus: String?, depositBean: RemoteDepositBean?) {
        if (depositBean != null && depositBean.enabled == 1 && depositBean.free_deposit == 0) {
            val builder = TimeCashierDeskActivity.PayParams()
            builder.setAmount(depositBean.amount)
            builder.setDescription("分时押金")
            builder.setEntrance("支付押金提示")
            builder.setWarmPrompt(depositBean.warm_prompt ?: "")
            builder.setPayMethodAvailable(depositBean.pay_method_avai!!)
            builder.setTypeAPI("TYPE_DEPOSIT")
            ChooseDepositTypeActivity.start(mActivity, builder)
        } else {
            when (currentOrderStatus) {
                "ORDER_BILL_APPLIED" -> {
                    CustomerServiceDialog.showConfirm(mActivity, CustomerServiceDialog.MSG_BILL_APPLIED,
                            "订单列表", object : CustomerServiceDialog.OnButtonClickListener {
                        override fun onConfirm() {
                            SessionGate.navigate(mActivity, "GO_MAIN_ORDER_LIST")
                        }

                        override fun onCancel() {
                        }
                    })
                }
                else -> {
                    presenter?.checkTimeAdd(buildAddCheckRequest())
                }
            }

        }
    }


    /**
     * Needs showSiteInfo and onItemClick to have run first; otherwise site_id or car_id is null.
     */
    private fun buildAddCheckRequest(): TimeAddCheckRequest {
        val request = TimeAddCheckRequest()
        request.user_id = userInfo?.getUserId()?.toString()
        request.site_id = currentSite?.getSiteid()
        request.car_id = selectedCar?.getCar_id()
        return request
    }

    /**
     * An empty toast, or a null result (TextUtils.isEmpty treats null as empty), goes straight to
     * confirmation whatever next says. With a toast, NEXT_YES asks first and NEXT_NO only informs.
     * Any other next value does nothing.
     */
    override fun onTimeAddCheck(result: TimeAddCheckResult?) {
        val next = result?.next
        when {
            TextUtils.isEmpty(result?.toast) -> goToConfirmOrder()
            next == TimeAddCheckResult.NEXT_YES -> {
                CustomerServiceDialog.showConfirm(mActivity, result?.toast, "继续下单",
                        object : CustomerServiceDialog.OnButtonClickListener {
                            override fun onConfirm() {
                                goToConfirmOrder()
                            }

                            override fun onCancel() {
                            }
                        })
            }
            next == TimeAddCheckResult.NEXT_NO -> {
                CustomerServiceDialog.showHint(mActivity, result?.toast)
            }
        }
    }

    /**
     * needRefresh is set before leaving so that returning to this fragment reloads sites and
     * orders in onResume.
     */
    private fun goToConfirmOrder() {
        val bundle = Bundle()
        bundle.putSerializable("SITE", currentSite)
        bundle.putSerializable("CAR", selectedCar)

        needRefresh = true
        openActivityWithExtras("INTENT_TIME", bundle, TimeConfirmOrderActivity::class.java)
    }

    private inner class MyListener : View.OnClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, ShareCarAdapter.OnMyItemListener {
        /** Set by one-key so the status change from its own animation does not reload in mode 0. */
        private var skipStatusReload = false

        override fun onMapStatusChangeStart(status: MapStatus?) {
        }

        override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
        }

        override fun onMapStatusChange(status: MapStatus?) {
        }

        /**
         * Stores the settled target and zoom, falling back to zoom 12 when none is given. A manual
         * reload runs only while the car panel is hidden, so moving the map while browsing a
         * site's cars keeps the current markers. One skip is consumed after a one-key animation.
         */
        override fun onMapStatusChangeFinish(status: MapStatus?) {
            status?.target?.run {
                center = this
            }
            mapZoom = status?.zoom ?: 12f

            if (skipStatusReload) {
                skipStatusReload = false
            } else if (car_list_ll?.visibility == View.GONE) {
                baiduMap?.clear()
                presenter?.getTimeSiteList(buildSiteRequest(0))
            }
        }

        override fun onMapClick(latLng: LatLng?) {
            onMapTapped(latLng)
        }

        /**
         * A POI tap behaves like a plain map tap at the POI's position.
         */
        override fun onMapPoiClick(mapPoi: MapPoi?): Boolean {
            onMapTapped(mapPoi?.position)
            return true
        }

        /**
         * The site is opened only when no in-use order banner is shown.
         */
        override fun onMarkerClick(marker: Marker?): Boolean {
            if (order_ll?.visibility == View.VISIBLE) {
                showToast("您当前有进行中订单，请完成后再预订。")
            } else {
                onMarkerSelected(marker)
            }
            return false
        }

        /**
         * The tapped car is remembered even when the user is not logged in; a logged-in user
         * starts the user-detail check chain, and anyone else is sent to login.
         */
        override fun onItemClick(car: TimeCarBean?) {
            selectedCar = car
            if (userInfo != null && userInfo!!.isLogin()) {
                presenter?.getUserDetail(userInfo?.buildUserDetailRequest()!!)
            } else {
                startActivityOf(UserLoginActivity::class.java)
            }
        }

        override fun onClick(v: View?) {
            when (v) {
                // The skip is armed only when the panel is hidden, because that is the only case
                // where the coming status change would reload in mode 0 and overwrite the one-key
                // request. center is set to the device location before the request is built, so
                // the recommendation searches around the user, not the map view.
                one_key_tv -> {
                    if (order_ll?.visibility == View.VISIBLE) {
                        showToast("您当前有进行中订单，请完成后再预订。")
                    } else {
                        skipStatusReload = car_list_ll?.visibility == View.GONE
                        mapHelper?.animateTo(mapCenter, mapZoom)
                        center = mapCenter
                        presenter?.getTimeSiteList(buildSiteRequest(1))
                    }
                }
                // Recentres on the device location, clears the overlays and redraws markers around
                // it.
                location_iv -> {
                    mapHelper?.animateTo(mapCenter)
                    center = mapCenter
                    baiduMap?.clear()
                    presenter?.getTimeSiteList(buildSiteRequest(0))

                    SensorsDataAPI.sharedInstance().setViewID(locationIv, "sc_relocate")
                }
                service_iv -> {
                    CustomerServiceDialog.showCustomerService(mActivity as FragmentActivity?, null)
                    LogUtil.d("sensor--->sc_btn_customer_service")
                    SensorsDataAPI.sharedInstance().setViewID(service_iv, "sc_btn_customer_service")
                    SensorsDataAPI.sharedInstance().setViewID(CustomerServiceDialog.getDialog(), "dlg_customer_service")
                }
                // Sets needRefresh so the order state is re-read on return; the presenter builds
                // the intent from the stored status and id.
                order_ll -> {
                    needRefresh = true
                    startActivity(presenter?.getOrderIntent(mActivity, currentOrderStatus, currentOrderId))

                    SensorsDataAPI.sharedInstance().setViewID(checkOrderTv, "sc_btn_new_order")
                }
            }
        }
    }

    /**
     * Each compass reading re-reads the device location into mapCenter, using 0.0 for a missing
     * coordinate and zoom 20 when the helper returns none, then redraws the own-location marker
     * with the new heading.
     */
    private val compassListener = object : CompassHelper.OnDirectionChangedListener {
        override fun onDirectionChanged(direction: Float) {
            mapCenter = LatLng(locationManager?.getLocation()?.lat ?: 0.0,
                    locationManager?.getLocation()?.lng ?: 0.0)
            mapZoomLevel = locationManager?.getMapZoom() ?: 20f
            mapHelper?.updateMyLocation(direction, mapCenter, mapZoomLevel)
        }
    }

    /**
     * Sends the site-list event with the map centre, zoom and the two id partitions from
     * showSiteMarkers; a JSONException is only printed.
     */
    private fun logSiteEvent() {
        val properties = JSONObject()
        try {
            properties.put("entrance", "分时")
            properties.put("pickup_city_id", locationManager?.getCityId())
            properties.put("center_baidu_long", center?.longitude)
            properties.put("center_baidu_lat", center?.latitude)
            properties.put("map_zoom", mapZoom)
            properties.put("car_site_ids", TrackUtils.toJsonArray(carSiteIds))
            properties.put("nocar_site_ids", TrackUtils.toJsonArray(noCarSiteIds))

            TrackUtils.track(TrackEvents.EVENT_SITE_LIST, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 埋点：搜索车辆
     */
    private fun trackSearchEvent() {
        // The entrance label follows selectMode. The distance is parsed back from the
        // site_distance_tv text. "km" is tested first because a "km" text also contains "m":
        // "1.5km" gives 1.5, while "800m" gives 800 / 1000 = 0.8. Any parse failure is swallowed
        // and the value stays 0.
        var entrance = ""
        when (selectMode) {
            0 -> entrance = "手工选取"
            1 -> entrance = "一键选取"
        }
        var distance: Float? = 0f
        try {
            distance = if (site_distance_tv?.text?.toString()?.contains("km") == true) {
                site_distance_tv?.text?.toString()?.replace("km", "")?.toFloat()
            } else {
                (site_distance_tv?.text?.toString()?.replace("m", "")?.toFloat()
                        ?: 0f) / 1000
            }
        } catch (e: Exception) {
        }

        val properties = JSONObject()
        try {
            properties.put("entrance", entrance)
            properties.put("site_id", currentSite?.siteid)
            properties.put("distance", distance)
            properties.put("car_ids", TrackUtils.toJsonArray(carIds))

            TrackUtils.track(TrackEvents.EVENT_CAR_LIST, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Becoming visible loads sites and orders. Becoming hidden clears isDialogShowing, which
     * re-enables the site request for the next time the fragment is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadSitesAndOrders()
        } else {
            isDialogShowing = false
        }
        LogUtil.d("TimeShareCarFragment_setUserVisibleHint$isVisibleToUser")
    }

    /** 当前定位点  */
    private var mapCenter = LatLng(39.915071, 116.403907)
    /**
     * Zoom for the own-location marker, replaced by each compass reading.
     */
    private var mapZoomLevel = 20f

    /**
     * 网点选取方式：0 手工选取，1 一键选取
     */
    private var selectMode = 0

    /**
     * 网点车辆是否刷新
     */
    private var needRefresh = true

    private val listener = MyListener()

    /**
     * The site list is requested only when the presenter exists and isDialogShowing is false, and
     * the flag is set right after. Repeated visibility or resume calls therefore do not re-request
     * until the fragment is hidden again. Orders are fetched only for a logged-in user; otherwise
     * the banner is hidden.
     */
    private fun loadSitesAndOrders() {
        LogUtil.d("callTimeSiteList,isVisible = $isVisible")
        LogUtil.d("callTimeSiteList,isShowDialog = $isDialogShowing")

        if (presenter != null && !isDialogShowing) {
            LogUtil.d("callTimeSiteList,presenter != null")
            presenter?.getTimeSiteList(buildSiteRequest(0))
            isDialogShowing = true
        }
        if (userInfo != null && userInfo!!.isLogin()) {
            presenter?.getUsingOrder(buildOrdersRequest())
        } else {
            order_ll?.visibility = View.GONE
        }
    }

    /**
     * Set by the no-service notice and by each request in loadSitesAndOrders; reset only in
     * setUserVisibleHint when the fragment becomes hidden.
     */
    private var isDialogShowing = false

    private fun loadCoupons() {
        presenter.getCoupons(buildCouponsRequest())
    }

    /**
     * 拼装优惠券列表请求体
     */
    private fun buildCouponsRequest(): MainCouponsRequest {
        // Asks for the "REMOTE" channel's coupons for this user and the current city id.
        val request = MainCouponsRequest()
        request.channel = "REMOTE"
        request.user_id = userInfo?.getUserId().toString()
        request.city = locationManager?.getCityId()
        return request
    }

    /**
     * 展示优惠券信息
     *
     * @param mainCouponsResult 优惠券列表信息
     */
    override fun showCoupons(mainCouponsResult: MainCouponsResult) {
        // A detached fragment ignores the result. Otherwise the dialog object is created even when
        // there are no activities, which stops further coupon requests from onTimeSiteList. Errors
        // while showing it are swallowed.
        if (!isAdded || mActivity == null) return

        couponsDialog = CouponsDialog()
        if (!ListUtils.isEmpty(mainCouponsResult.activities)) {
            try {
                couponsDialog?.setData(mainCouponsResult.activities)
                couponsDialog?.show(fragmentManager, "coupons")
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_share_car
    }

    companion object {
    }

}
