package com.valsatro.monkeyking.mvpactivity.carlist

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AdInfoRequest
import com.valsatro.library.bean.AdInfoResult
import com.valsatro.library.bean.CarTypesGetListRequest
import com.valsatro.library.bean.CarTypesGetListResult
import com.valsatro.library.bean.ConditionsBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationActivity
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CarListPresenter(context: Context, view: CarListContract.View2) : BasePresenter<CarListContract.View2>(context, view), CarListContract.Presenter {

    private val cityInfo: UserLocationUtil = UserLocationUtil(context)
    private val userInfo: UserPrefs = UserPrefs(context)

    /**
     * A new sensor random id is made before every request. Unlike loadCarTypesDirect, the result
     * goes through onCarTypesResult, which builds the check lists first.
     */
    fun loadCarTypes(from_time: String, to_time: String) {
        SensorDataTracker(context).generateSensorRandomId()
        RetrofitHelper.getInstance(context).getService().getCarTypes(RetrofitHelper.getInstance(context).toRequestMap<CarTypesGetListRequest>(this@CarListPresenter.buildCarTypesRequest(from_time, to_time))).b(1000, TimeUnit.MILLISECONDS).b(io.reactivex.g.a.b()).a(io.reactivex.c.e<io.reactivex.a.b> { this@CarListPresenter.getView().showLoadingDialog() }).a(io.reactivex.android.b.a.a()).a(object : ResultObserver<CarTypesGetListResult>(this) {
            override fun onSuccess(data: CarTypesGetListResult?) {
                this@CarListPresenter.onCarTypesResult(data)
                this@CarListPresenter.getView().dismissLoadingDialog()
            }
        })
    }

    fun loadCarTypesDirect(from_time: String, to_time: String) {
        RetrofitHelper.getInstance(context).getService().getCarTypesDirect(RetrofitHelper.getInstance(context).toRequestMap<CarTypesGetListRequest>(this@CarListPresenter.buildCarTypesRequest(from_time, to_time))).b(1000, TimeUnit.MILLISECONDS).b(io.reactivex.g.a.b()).a(io.reactivex.c.e<io.reactivex.a.b> { this@CarListPresenter.getView().showLoadingDialog() }).a(io.reactivex.android.b.a.a()).a(object : ResultObserver<CarTypesGetListResult>(this) {
            override fun onSuccess(data: CarTypesGetListResult?) {
                this@CarListPresenter.getView().showCarTypesResult(data)
                this@CarListPresenter.getView().dismissLoadingDialog()
            }
        })
    }

    /**
     * Each optional field is set only when it holds a usable value. A city id of "0" means no id
     * was found, and district ids and coordinates must be positive.
     */
    private fun buildCarTypesRequest(from_time: String, to_time: String): CarTypesGetListRequest {
        val request = CarTypesGetListRequest()
        if (userInfo.hasToken()) {
            request.setUser_id(userInfo.userId.toString())
        }
        val cityId = cityInfo.findCityId(cityInfo.selectCityName)
        if (cityId != "0") {
            request.setCity_id(cityId)
        }
        if (!TextUtils.isEmpty(cityInfo.selectCityName)) {
            request.setCity(cityInfo.selectCityName)
        }
        // A null address id counts as 0, so no district is sent.
        if ((cityInfo.selectAddressId ?: 0) > 0) {
            request.setDistrict_id(cityInfo.selectAddressId?.toString())
        }
        val location = cityInfo.selectLocation
        // Both coordinates must be positive: lat 31.2 with lng 0 sends no location. A null
        // location yields 0.0 and fails here, so the !! below runs only on a non-null value.
        if (location?.lat ?: 0.0 > 0 && location?.lng ?: 0.0 > 0) {
            request.setLocation(location!!)
        }
        // Return fields are sent only when isDiffCity is exactly true; null counts as false.
        if (cityInfo.isDiffCity == true) {
            val returnCityId = cityInfo.findCityId(cityInfo.returnCityName)
            if (returnCityId != "0") {
                request.setReturn_city_id(returnCityId)
            }
            if (!TextUtils.isEmpty(cityInfo.returnCityName)) {
                request.setReturn_city(cityInfo.returnCityName)
            }
            if ((cityInfo.returnAddressId ?: 0) > 0) {
                request.setReturn_district_id(cityInfo.returnAddressId?.toString())
            }
            if (cityInfo.returnLng ?: 0.0 > 0 && cityInfo.returnLat ?: 0.0 > 0) {
                request.setReturn_location(LocationBean(cityInfo.returnLng ?: 0.0, cityInfo.returnLat ?: 0.0))
            }
        }
        // Both times are always sent, even when empty.
        request.setFrom_time(from_time)
        request.setTo_time(to_time)
        return request
    }

    /**
     * The check lists must be filled before showConditions hands the bean to the view. A missing
     * list becomes an empty check list.
     */
    private fun onCarTypesResult(data: CarTypesGetListResult?) {
        data?.conditions?.companiesCheck = data?.conditions?.initItemStringCheckList(data?.conditions?.companies ?: ArrayList())
        data?.conditions?.serviceTagsCheck = data?.conditions?.initItemStringCheckList(data?.conditions?.service_tags ?: ArrayList())
        data?.conditions?.iconTagsCheck = data?.conditions?.initItemStringCheckList(data?.conditions?.icon_tags ?: ArrayList())
        getView()?.showConditions(data?.conditions)
        getView()?.showCarTypes(data?.cartypes, data?.app_msg)
        getView()?.showActivities(data?.activities)
    }

    /**
     * Requests the BRAND ad for the selected city and shows only the first entry. The view gets
     * null when the list is empty or missing.
     */
    override fun openNetworkSettings() {
        val request = AdInfoRequest()
        val cityId = cityInfo.findCityId(cityInfo.selectCityName)
        if (cityId != "0") {
            // A non-numeric city id makes toInt throw.
            request.city_id = cityId?.toInt()
        }
        request.type = "BRAND"
        RetrofitHelper.getInstance(context).getService().getAdInfo(RetrofitHelper.getInstance(context).toRequestMap<AdInfoRequest>(request)).b(1000, TimeUnit.MILLISECONDS).b(io.reactivex.g.a.b()).a(io.reactivex.c.e<io.reactivex.a.b> { this@CarListPresenter.getView().showLoadingDialog() }).a(io.reactivex.android.b.a.a()).a(object : ResultObserver<AdInfoResult>(this) {
            override fun onSuccess(t: AdInfoResult?) {
                LogUtil.logIfNotDebug("getAdNet onSuccess")
                t?.adinfo
                getView().showAdInfo(t?.adinfo?.firstOrNull())
            }
        })
    }

    /**
     * Old tabs and listeners are removed first, so repeated calls never stack them. With no
     * service tags the layout stays empty and no listener is attached.
     */
    fun setupTabs(tabLayout: TabLayout, conditionsBean: ConditionsBean?, listener: TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>) {
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        val datas = conditionsBean?.serviceTagsCheck
        val size = datas?.size ?: 0
        if (size == 0) {
            return
        }
        for (i in 0 until size) {
            val itemBean = datas?.get(i)
            val mDefaultTab = View.inflate(context, R.layout.car_list_tab_item, null)
            val textView: TextView = mDefaultTab.findViewById(R.id.name_tv)
            textView.text = itemBean?.title
            if (itemBean?.isCheck == true) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_ff3434))
                textView.setBackgroundResource(R.drawable.bg_ff3434_stroke_ffeaea_solid_max_radius)
                // Tab index equals the list index, which toggleTabCheck relies on.
                tabLayout?.addTab(tabLayout.newTab().setCustomView(mDefaultTab), true)
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                textView.setBackgroundResource(R.drawable.bg_no_stroke_f5f5f5_solid_max_radius)
                tabLayout?.addTab(tabLayout.newTab().setCustomView(mDefaultTab), false)
            }
        }
        // The listener is attached only after the checked tabs are added, so their initial
        // selection does not trigger it.
        tabLayout?.addOnTabSelectedListener(listener)
    }

    /**
     * Flips the tag at the tab's position, restyles it, and keeps checkNumber in step: +1 when
     * checked, -1 when unchecked. A null tab maps to position 0.
     */
    fun toggleTabCheck(tab: TabLayout.Tab?, conditionsBean: ConditionsBean?) {
        if (conditionsBean == null) {
            return
        }
        val itemBean = conditionsBean.serviceTagsCheck?.get(tab?.position ?: 0)
        // Expects the custom view from car_list_tab_item, whose first child is the TextView.
        val mTabRootView = tab?.customView as ViewGroup
        val textView: TextView = mTabRootView.getChildAt(0) as TextView
        if (itemBean?.isCheck == true) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            textView.setBackgroundResource(R.drawable.bg_no_stroke_f5f5f5_solid_max_radius)
            itemBean.isCheck = false
            conditionsBean.checkNumber = conditionsBean.checkNumber - 1
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.red_ff3434))
            textView.setBackgroundResource(R.drawable.bg_ff3434_stroke_ffeaea_solid_max_radius)
            itemBean?.isCheck = true
            conditionsBean.checkNumber = conditionsBean.checkNumber + 1
        }
    }

    /**
     * Opens identification unless the status is 1 or 2. The context must be a FragmentActivity or
     * the cast throws.
     */
    fun checkIdentification() {
        val status = AuthStatusStore(context).getAuthStatus()
        if (status != 1 && status != 2) {
            IdentificationActivity.start(context as FragmentActivity, IdentificationActivity.REQUEST_TYPE, "", null)
        }
    }

}
