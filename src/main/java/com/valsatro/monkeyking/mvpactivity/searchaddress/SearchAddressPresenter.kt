/*
 * Drives the address search screen through View2. readIntentExtras reads the city, reference point
 * and radius from the launching Intent and shows the saved history, setting the state that later
 * calls read. afterSearchTextChanged switches between history and results and sets
 * searchEditEmpty, while queryInputTip starts an asynchronous AMap input-tip lookup whose listener
 * turns tips into PoiInfoBean results. selectPoi accepts a POI only within radius kilometres of
 * the reference point, then records its name in the history, returns it to the view and posts it
 * on a LiveDataBus channel. historyAddressList is the in-memory history that both the view and
 * SearchHistoryStore are fed from.
 */
package com.valsatro.monkeyking.mvpactivity.searchaddress

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SearchHistoryStore

class SearchAddressPresenter(context:Context,view: SearchAddressContract.View2) :
    BasePresenter<SearchAddressContract.View2>(context, view), SearchAddressContract.Presenter{

    /**
     * True while the search box is empty; the tip listener drops replies that arrive in that
     * state, so a late reply to an earlier query cannot replace the history panel.
     */
    private var searchEditEmpty = false
    private  var historyAddressList = ArrayList<String>()

    /**
     * Sets the city limit for tip queries; readIntentExtras overwrites it, with null if the extra
     * is absent.
     */
    private var city: String? = "北京"
    /**
     * Reference point for the distance check in selectPoi; it stays at 0.0 when the extras are
     * missing.
     */
    private var pointLat:Double = 0.0
    private var pointLng:Double = 0.0
    /**
     * Kilometres: selectPoi compares a distance in metres against radius * 1000.
     */
    private var radius = 2

    fun readIntentExtras(intent: Intent) {

        LogUtil.logIfNotDebug("AMapSearchAddressPresenter, getIntent")

        // An exception here is only logged, and fields assigned before it keep their new values.
        try {
            city = intent.getStringExtra("EXTRA_BUNDLE_CITY")
            pointLat = intent.getDoubleExtra("carPoint_lat",0.0)
            pointLng = intent.getDoubleExtra("carPoint_lng",0.0)
            radius = intent.getIntExtra("EXTRA_BOOK_SITE_RADIUS", 2)
        } catch (e: java.lang.Exception) {

            LogUtil.logIfNotDebug("e = $e")
        }

        LogUtil.logIfNotDebug("AMapSearchAddressPresenter, getIntent, radius = $radius" +"pointLat = $pointLat"+
                "pointLng= $pointLng")

        historyAddressList = SearchHistoryStore(context).getSearchHistory()
        view.showHistoryAddresses(historyAddressList)

        searchEditEmpty = true
    }

    private val inputQueryListener =
        Inputtips.InputtipsListener {
                tipList, rCode ->
            LogUtil.logIfNotDebug("inputQueryListener, tipList = $tipList  isSearchEditEmpty = $searchEditEmpty")

            // Replies with a code other than 1000, a null list or an emptied search box leave the
            // view untouched.
            if (rCode != 1000) return@InputtipsListener
            if (tipList == null) return@InputtipsListener
            if (searchEditEmpty) return@InputtipsListener

            val poiInfoBeanList =ArrayList<PoiInfoBean>()

            tipList.forEach {tip->
                LogUtil.logIfNotDebug("tip = $tip")
                val poiInfoBean = PoiInfoBean()
                // Tips whose point is null are skipped, so the result list can be shorter than
                // tipList.
                if (tip.point!=null)
                {
                    poiInfoBean.poiLocation = LocationBean(tip.point.longitude,tip.point.latitude)
                    poiInfoBean.poiName = tip.name
                    poiInfoBean.address = tip.address
                    poiInfoBeanList.add(poiInfoBean)
                }else
                {
                    LogUtil.logIfNotDebug("tip.point ==null")
                }
            }
            // The results panel replaces history even when every tip was skipped and the list is
            // empty.
            view.setHistoryVisibility(View.GONE)
            view.setResultVisibility(View.VISIBLE)
            view.showSearchResults(poiInfoBeanList)
        }

    fun afterSearchTextChanged(s: Editable) {
        LogUtil.logIfNotDebug("afterSearchTextChanged, s =$s")
        // Empty text brings back the history list and sets the flag that makes late tip replies be
        // ignored.
        if (s.isEmpty()) {
            view.showHistoryAddresses(historyAddressList)
            view.setHistoryVisibility(View.VISIBLE)
            view.setResultVisibility(View.GONE)
            searchEditEmpty = true
        } else {
            view.setHistoryVisibility(View.GONE)
            view.setResultVisibility(View.VISIBLE)
            searchEditEmpty = false
        }
    }

    fun onHistoryAddressClicked(position: Int){
        // Positions past the end of the list are ignored.
        if (position < historyAddressList.size) {
            val s = historyAddressList[position]
            view.fillInputText(s)

        }
    }

    fun onHistoryAddressDeleteClicked() {
        LogUtil.logIfNotDebug("onHistoryAddressDeleteClicked")
        // Clears both the memory copy and the store, then redraws the now-empty list.
        historyAddressList.clear()
        SearchHistoryStore(context).clearSearchHistory()
        view.showHistoryAddresses(historyAddressList)
    }


    fun selectPoi(poiInfoBean: PoiInfoBean) {
        LogUtil.logIfNotDebug("AMapSearchAddressPresenter, getIntent, radius = $radius")
        val s = LatLng(pointLat,pointLng)
        val s1 = poiInfoBean.poiLocation?.lat
        val s2 = poiInfoBean.poiLocation?.lng
        // A POI missing either coordinate is dropped silently, with no toast, no history entry and
        // no result.
        if (s1==null||s2==null)return

        val distance = AMapUtils.calculateLineDistance(s, LatLng(s1,s2))
        // Example: radius 2 gives a 2000 m limit, so a POI 2500 m away shows the toast and is not
        // selected.
        if (distance > radius * 1000) {
            view.showToast("您选的位置超出送取车${radius}公里范围")
            return
        }

        addHistoryAddress(poiInfoBean.poiName)
        view.returnPoi(poiInfoBean)
        LiveDataBus.get().with("LIVEDATA_POI_SELECTED").postValue(poiInfoBean)
    }

    private fun addHistoryAddress(poiName: String?) {

        // Null or empty names, and names already in the list, leave the history unchanged.
        if (TextUtils.isEmpty(poiName)) return

            for(name in historyAddressList){
                if (name == poiName) return
            }

        // With 8 entries, the one at index 7 is removed before the new name is appended at the
        // end, so the list stays at 8.
        if (historyAddressList.size == 8) {
            historyAddressList.removeAt(7)
        }
        historyAddressList.add(poiName!!)
        view.showHistoryAddresses(historyAddressList)
        SearchHistoryStore(context).saveSearchHistory(historyAddressList)
    }

    /**
     * 输入提示
     */
    fun queryInputTip(inputText: String) {
        LogUtil.logIfNotDebug("inputTipQuery, inputText = $inputText")
        val inputQuery = InputtipsQuery(inputText, city)// 第一个参数表示提示关键字，第二个参数为城市
        // Tips are limited to the city read from the intent.
        inputQuery.setCityLimit(true)
        // Each call builds a new Inputtips but all share inputQueryListener, so replies from
        // several queries arrive in the same handler.
        val inputTips = Inputtips(context, inputQuery) // 初始化Tips类。
        inputTips.setInputtipsListener(inputQueryListener) //输入提示监听
        inputTips.requestInputtipsAsyn() //开始搜索
    }

}
