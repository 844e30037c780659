/*
 * Loads the business districts of the city the user last selected and lists them, then turns a tap
 * into the stored pick-up address. initData finds the city's id from its name and hands the
 * request to a presenter that answers through onBizDistrictResult or onBizDistrictError. Each
 * result builds a fresh adapter whose click listener calls select, which records the district in
 * the city's address history, saves it as the pick-up address and closes the screen. cityName is
 * the state shared between loading and select.
 */
package com.valsatro.monkeyking.mvpactivity.bizdistrict

import android.support.v7.widget.LinearLayoutManager
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.ixvevik.sineo.library.bean.BizDistrictRequest
import com.ixvevik.sineo.library.bean.BizDistrictResult
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BizDistrictAdapter

/**
 * The pick-up city's business districts by kind (the old home opens it from its address field,
 * with extra "entry_type"). A tapped district becomes the pick-up address, as on the address
 * list, and the screen closes.
 */
class BizDistrictActivity : BaseActivity(), BizDistrictContract.BizDistrictView {

    /** A district, or another place (a searched address), chosen as the pick-up point. */
    interface BizDistrictClickListener {
        fun onItemClick(address: String, addressType: String, location: LocationBean)
    }

    /**
     * Set in initData from the selected city; select uses it both as the history key and as the
     * chosen address's city.
     */
    private var cityName: String? = null

    override fun getLayoutId(): Int = R.layout.activity_biz_district

    override fun initViews() {
        setMainTitle("选择区域")
        // The layout manager is set here, before any data, because the adapter only arrives with
        // the server's answer.
        findViewById<EasyRecyclerView>(R.id.biz_district_recycler)!!.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // The city id is looked up from the selected city's name, so a district list always
        // matches the city shown elsewhere.
        val cityInfo = UserLocationUtil(this)
        cityName = cityInfo.selectCityName
        val request = BizDistrictRequest()
        request.city_id = cityInfo.findCityId(cityName)
        // The presenter is not kept; it reports back only through this activity's two view
        // methods.
        BizDistrictPresenter(this, this).loadBizDistricts(request)
    }

    /**
     * Every answer replaces the list with a new adapter rather than updating the old one.
     */
    override fun onBizDistrictResult(result: BizDistrictResult) {
        val adapter = BizDistrictAdapter(this, object : BizDistrictClickListener {
            override fun onItemClick(address: String, addressType: String, location: LocationBean) {
                select(address, addressType, location)
            }
        })
        // A missing types list shows an empty list instead of failing.
        adapter.setList(result.types ?: ArrayList<BizDistrictResult.TypesBean>())
        findViewById<EasyRecyclerView>(R.id.biz_district_recycler)!!.adapter = adapter
    }

    override fun onBizDistrictError() {
        showToast("网络不给力，请稍后重试")
    }

    /**
     * Order matters: history, then the pick-up address, then finish. A location without
     * coordinates is saved at 0.0, so lat null and lng 116.4 becomes (0.0, 116.4).
     */
    private fun select(address: String, addressType: String, location: LocationBean) {
        val district = BizDistrictsBean()
        district.name = address
        district.type = addressType
        district.location = location
        AppConfigStore(this).addHistoryAddress(cityName, district)
        val chosen = UserSelectAddressBean()
        chosen.addressCity = cityName
        chosen.addressName = address
        chosen.addressType = addressType
        chosen.lat = location.lat ?: 0.0
        chosen.lng = location.lng ?: 0.0
        LocationHelper(this).saveTakeAddress(chosen)
        finish()
    }
}
