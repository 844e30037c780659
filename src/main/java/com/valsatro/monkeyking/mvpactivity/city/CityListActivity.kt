/*
 * Lets the user pick a pickup or return city from the current location, history, hot cities, an
 * alphabetical list, a province list or a search dialog. The presenter loads the data and calls
 * back into the show* methods, which fill the adapters and tag layouts. Every selection route ends
 * in handleCitySelected, which records the city in history, saves it as an address, opens the next
 * screen and finishes this one. Most routes also call postSelectedCity for event tracking.
 * Relocation is asynchronous: a click sets mCityAllocClicked, and updateLocationUi reads that flag
 * when the location callback arrives, so it can auto-select the located city.
 */
package com.valsatro.monkeyking.mvpactivity.city

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.bean.ProvinceBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.library.widget.LetterBar
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CityAdapter
import com.valsatro.monkeyking.fragment.CitySearchDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.address.AddressListActivity
import com.valsatro.monkeyking.mvpactivity.selectmap.SelectLocationMapActivity
import com.valsatro.monkeyking.widget.CityItemDecoration
import kotlinx.android.synthetic.main.activity_city_list.*
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * city list
 */
class CityListActivity : MvpBaseActivity<CityPresenter>(), CityContract.CityView {

    /**
     * Both lists use CityAdapter. The province adapter is built with an extra argument in
     * initViews.
     */
    private var cityAdapter: CityAdapter? = null
    private var provinceAdapter: CityAdapter? = null
    private var locationUtil: LocationHelper? = null
    /**
     * False means pickup mode, which saves a take address and sends TYPE_TAKE_CAR. True means
     * return mode.
     */
    private var isTakeOrReturn: Boolean = false
    /**
     * Set only by showCfgCitys and handed to the search dialog. It stays null until the presenter
     * delivers it.
     */
    private var cityList: ArrayList<CfgCitysResult>? = null

    /**
     * Set by a relocate click and cleared in selectCurrentCity. While it is true, the next
     * updateLocationUi with a known city selects that city automatically.
     */
    private var mCityAllocClicked: Boolean = false
    /**
     * Blocks handleCitySelected from opening the next screen twice. It is set just before finish
     * and reset in onResume.
     */
    private var isActivityStarted: Boolean = false

    /**
     * Cached by updateLocationUi. onClick uses it to choose between requesting a location and
     * opening system settings.
     */
    private var locationEnabled: Boolean = false
    override fun createPresenter(): CityPresenter {
        return CityPresenter(this, this)
    }

    override fun initTitle() {
        setMainTitle("选择城市")
    }

    /**
     * initListeners registers listeners on these adapters through safe calls, so they would be
     * skipped silently if the adapters were still null.
     */
    override fun initViews() {
        cityAdapter = CityAdapter(this)
        provinceAdapter = CityAdapter(this, 1)


        letter_city_rv?.adapter = cityAdapter
        province_city_rv?.adapter = provinceAdapter

        // The letter bar shows the touched letter in letter_tv.
        choose_city_index_abc?.setIndicatorTextView(letter_tv)
    }

    override fun initData() {
        // A missing extra defaults to pickup mode.
        isTakeOrReturn = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)
        locationUtil = LocationHelper(this@CityListActivity)
        // History and location state are filled synchronously before the presenter starts loading
        // cities.
        loadHistoryCities()
        updateLocationUi()
        presenter?.loadData()
    }

    override fun onResume() {
        super.onResume()
        //重置已经启动
        isActivityStarted = false
    }

    //更新定位界面状态
    private fun updateLocationUi() {
        // Reads the last saved location, so an empty name means no usable fix has been stored yet.
        val locationCity = locationUtil?.locationCityName()
        locationEnabled = locationUtil?.isLocationEnabled(this@CityListActivity) ?: false
        // This method also runs from the location callback, so it always hides the progress
        // spinner that relocation shows.
        location_pb?.visibility = View.GONE
        if (locationEnabled) {
            // 开启 GPS 开关
            choose_city_cur_item?.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            if (!TextUtils.isEmpty(locationCity)) {
                choose_city_cur_item?.text = locationCity
                choose_city_cur_item?.isEnabled = true
                choose_city_cur_item.setTextColor(resources.getColor(R.color.color_333333))
                // Only a pending relocate click triggers selection. Refreshes from initData or
                // onActivityResult only update the text.
                if (mCityAllocClicked) {
                    //点击当前定位城市
                    selectCurrentCity()
                }
            } else {
                // With no city name, the item is disabled so a tap cannot select an empty city.
                choose_city_cur_item?.text = "定位失败"
                choose_city_cur_item.setTextColor(resources.getColor(R.color.color_6))
                choose_city_cur_item?.isEnabled = false
            }
            choose_reloc?.text = "重新定位"
        } else {
            // 关闭 GPS 开关
            choose_city_cur_item?.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            // When location is off, the relocate button turns into a shortcut to system settings.
            choose_city_cur_item?.text = "请在设置中打开定位"
            choose_reloc?.text = "打开设置"
            choose_city_cur_item?.isEnabled = false
        }
    }

    override fun initListeners() {

        search_ll?.setOnClickListener(listener)
        //设置字母提示
        choose_city_index_abc?.setOnIndexChangedListener(listener)
        city_rg?.setOnCheckedChangeListener(listener)
        //设置城市外部监听器
        cityAdapter?.setOnCityListener(listener)
        provinceAdapter?.setOnCityListener(listener)
        choose_city_reloc?.setOnClickListener(listener)
        choose_city_cur_item?.setOnClickListener(listener)
        //切换城市列表列表
        choose_city_city_tab?.setOnClickListener(listener)
        choose_city_province_tab?.setOnClickListener(listener)

        // Tapping a province row only toggles that row. City picks inside it arrive through the
        // OnCityListener.
        provinceAdapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                provinceAdapter!!.toggleItem(position)
            }
        })
    }

    //处理当前定位
    private fun selectCurrentCity() {
        // Clears the flag first, even on the early return below, so a later location update does
        // not reselect.
        mCityAllocClicked = false

        if (TextUtils.isEmpty(locationUtil?.locationCityName())) {
            return
        }
        // A null result means the located city is not one the service offers, so the user sees a
        // toast.
        val currentCity = locationUtil?.locationCityResult()

        if (currentCity != null) {
            handleCitySelected(currentCity)
            if (currentCity.city != null) {
                val city = currentCity.city!!
                postSelectedCity(city)
            }

        } else {
            showToast("当前城市未开通服务")
        }


    }

    /**
     * Accepts null, which the search dialog may pass. A null city or missing name gives an empty
     * addressCity, and missing gps gives null coordinates.
     */
    private fun handleCitySelected(currentCity: CfgCitysResult?) {
        LogUtil.log("onSelectCityNext, mIsActivityStarted= " + isActivityStarted)
        if (isActivityStarted) {
            return
        }
        val context = this@CityListActivity
        // History is written only after the guard, so a repeated call adds nothing.
        AppConfigStore(context).addHistoryCity(currentCity)
        val itemBean = UserSelectAddressBean()
        var cityStr = ""
        if (currentCity != null && currentCity.city !=null) {
            cityStr = currentCity.city!!
        }

        itemBean.addressCity = cityStr
        itemBean.addressId = 0
        itemBean.addressName = ""
        itemBean.addressType = ""
        itemBean.lat = if (currentCity != null && currentCity.gps !=null) currentCity.gps!!.lat else null
        itemBean.lng = if (currentCity != null) if (currentCity.gps !=null) currentCity.gps!!.lng else null else null

        // The mode picks both the storage slot and the type string that is later passed to the map
        // screen.
        val type: String = if (!isTakeOrReturn) {
            locationUtil?.saveTakeAddress(itemBean)
            "TYPE_TAKE_CAR"
        } else {
            locationUtil?.saveReturnAddress(itemBean)
            "TYPE_RETURN_CAR"
        }
        // The map picker opens only if both checks pass. Only the map screen receives the type
        // extra; the address list gets just the mode flag.
        if (LocationHelper(context).isMapAvailable() && LocationHelper(context).isMapSelectEnabled()) {
            val intent = Intent(context, SelectLocationMapActivity::class.java)
            intent.putExtra("EXTRA_BUNDLE_KEY", type)
            intent.putExtra("IS_TAKE_OR_RETURN", isTakeOrReturn)
            startActivity(intent)
        } else {
            val intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra("IS_TAKE_OR_RETURN", isTakeOrReturn)
            startActivity(intent)
        }
        // Set before finish so any selection still queued is ignored.
        isActivityStarted = true
        finish()
    }

    /**
     * Selection pushed by the presenter follows the same route as a list tap, including tracking.
     */
    override fun showSelectedCity(currentCity: CfgCitysResult) {
        handleCitySelected(currentCity)
        if (currentCity?.city != null) {
            val city = currentCity.city!!
            postSelectedCity(city)
        }
    }

    override fun showCfgCitys(cityList: ArrayList<CfgCitysResult>?) {
        this.cityList = cityList
    }

    /**
     * One object serves the tabs, radio group, letter bar, adapters and buttons. onClick tells
     * sources apart by view identity.
     */
    private val listener = object : View.OnClickListener, RadioGroup.OnCheckedChangeListener,
            LetterBar.OnIndexChangedListener, CityAdapter.OnCityListener {
        // Switches the same list visibility as the tab clicks but leaves the tab label colours
        // untouched.
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.cfg_city_rb -> {
                    letter_city_rv?.visibility = View.VISIBLE
                    province_city_rv?.visibility = View.GONE
                    choose_city_index_abc?.visibility = View.VISIBLE
                }
                R.id.province_city_rb -> {
                    letter_city_rv?.visibility = View.GONE
                    province_city_rv?.visibility = View.VISIBLE
                    choose_city_index_abc?.visibility = View.GONE
                }
                else -> {
                }
            }
        }

        override fun onIndexChanged(index: Int) {

            // Indices 0 and 1 expand the app bar instead of scrolling. From 2 on, the list scrolls
            // to index minus 2, so index 5 lands on position 3.
            if (index <=1 ) {
                app_bar_layout?.setExpanded(true, true)
            } else {
                app_bar_layout?.setExpanded(false, true)
                letter_city_rv?.setLocation(index - 2)
            }
        }

        override fun onCitySelected(currentCity: CfgCitysResult) {
            //处理选择
            handleCitySelected(currentCity)
            if (currentCity?.city!=null) {
                postSelectedCity(currentCity.city!!)
            }

        }


        override fun onClick(v: View?) {
            //城市列表
            if (v === choose_city_city_tab) {
                letter_city_rv?.visibility = View.VISIBLE
                province_city_rv?.visibility = View.GONE
                choose_city_index_abc?.visibility = View.VISIBLE
                this@CityListActivity.cfg_tv.setTextColor(resources.getColor(R.color.color_333333))
                this@CityListActivity.cfg_line?.visibility = View.VISIBLE
                this@CityListActivity.province_tv.setTextColor(resources.getColor(R.color.color_bababa))
                this@CityListActivity.province_line?.visibility = View.GONE
                //省份列表
            } else if (v === choose_city_province_tab) {
                letter_city_rv?.visibility = View.GONE
                province_city_rv?.visibility = View.VISIBLE
                choose_city_index_abc?.visibility = View.GONE
                this@CityListActivity.cfg_tv.setTextColor(resources.getColor(R.color.color_bababa))
                this@CityListActivity.cfg_line?.visibility = View.GONE
                this@CityListActivity.province_tv.setTextColor(resources.getColor(R.color.color_333333))
                this@CityListActivity.province_line?.visibility = View.VISIBLE

                //搜索
            } else if (v === search_ll) {
                // A city picked in the dialog goes straight to handleCitySelected, without the
                // postSelectedCity tracking call.
                val dialog = CitySearchDialog()
                dialog.showCities(supportFragmentManager, cityList)
                dialog.setOnSelectListener(object : CitySearchDialog.OnSelectListener {
                    override fun onCitySelected(currentCity: CfgCitysResult?) {
                        dialog.dismiss()
                        handleCitySelected(currentCity)
                    }
                })
                //重新定位
            } else if (v === choose_city_reloc) {
                // The flag is set even when location is off. After returning from settings, a
                // known city is then selected automatically.
                mCityAllocClicked = true
                LogUtil.log("AMapLocation---> ,choose_city_reloc, mCityAllocClicked = " + mCityAllocClicked)
                if (locationEnabled) {
                    location_pb?.visibility = View.VISIBLE
                    choose_city_cur_item?.setTextColor(ContextCompat.getColor(this@CityListActivity, R.color.color_999999))
                    choose_city_cur_item?.text = "定位中..."
                    choose_city_cur_item?.isEnabled = false
                    // The callback stores the new location and then calls updateLocationUi, which
                    // restores the item state and, with the flag set, selects the city.
                    MapHelper(this@CityListActivity).requestLocation(this@CityListActivity, object : AMapLocationListener {

                        override fun onLocationChanged(aMapLocation: AMapLocation?) {
                            LogUtil.log("AMapLocation--->" + aMapLocation?.city)
                            locationUtil?.saveLocation(aMapLocation)
                            LogUtil.log("AMapLocation---> ,mCityAllocClicked" + mCityAllocClicked)
                            updateLocationUi()
                        }
                    })
                } else {
                    // Request code 1. onActivityResult ignores the code and refreshes the location
                    // UI for any result.
                    val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    startActivityForResult(intent, 1)
                }
                //已定位城市
            } else if (v === choose_city_cur_item) {
                selectCurrentCity()
            }
        }
    }

    private fun loadHistoryCities() {
        //加载历史城市选项
        val historyCities = AppConfigStore(this).getHistoryCityList()
        // The history list is asserted non-null, and an empty list hides the history section.
        history_ll?.visibility = if (historyCities!!.size == 0) View.GONE else View.VISIBLE
        if (presenter != null) {
            presenter.fillCityTags(history_city_fl, historyCities)
        }
    }

    override fun showLetters(letterList: ArrayList<String>) {
        choose_city_index_abc?.setLetters(letterList, 1)
    }

    override fun showHotCities(hotCities: ArrayList<CfgCitysResult>?) {
        // A null or empty list hides the hot-city section.
        hot_ll?.visibility = if ((hotCities?.size ?: 0) > 0) View.VISIBLE else View.GONE
        if (presenter != null) {
            presenter.fillCityTags(hot_city_fl, hotCities)
        }
    }

    override fun showCityIndex(letterList: ArrayList<String>, letterCitysMap: HashMap<String, ArrayList<CfgCitysResult>>) {
        // The decoration gets the same letter list as the adapter, so its section headers line up
        // with the adapter's letter groups.
        val itemDecoration = CityItemDecoration(this@CityListActivity)
        itemDecoration.setLetters(letterList)
        letter_city_rv?.addItemDecoration(itemDecoration)
        cityAdapter?.setList(letterList)
        cityAdapter?.setCityMap(letterCitysMap)
        cityAdapter?.notifyDataSetChanged()
    }

    override fun showProvinces(provinceList: ArrayList<ProvinceBean>?,provinceCitysMap: HashMap<String, ArrayList<CfgCitysResult>>) {

        // The adapter takes the province list and a map from key to cities, then redraws.
        provinceAdapter?.setList(provinceList)
        provinceAdapter?.setProvinceCityMap(provinceCitysMap)
        provinceAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after any returned activity, mainly so the screen reflects a location setting
        // changed in system settings.
        updateLocationUi()
    }

    /**
     * Builds the tracking payload from the stored pickup city id, an empty search keyword, sort
     * number 0 and the chosen city name. Any exception is swallowed, so tracking cannot interrupt
     * selection.
     */
    fun postSelectedCity(selectedCity: String) {
        try {
            val params = JSONObject()
            params.put("pickup_city_id", LocationHelper(this).pickupCityId())
            params.put("search_keyword", "")
            params.put("sort_num", 0)
            params.put("selected_city", selectedCity)
            SensorsTracker(this).trackSensorsData(SearchEvents.chooseSearchCityEvent, params)
        } catch (e: Exception) {
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_city_list

    }

}
