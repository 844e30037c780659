/*
 * Keeps app-wide settings and short recent-use histories in a PreferenceStore, with one typed
 * getter and setter pair per key named in the companion object. Plain values pass straight through
 * and come back with a fixed default when unset. The city and address histories are read as JSON
 * through CommonUtil into a CityResult wrapper, edited as lists, and written back as JSON. Both
 * histories put the newest entry first and keep at most three entries. Address history is kept per
 * city, stored under the city name itself as the key.
 */
package com.valsatro.library.util

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.bean.CityResult
import com.valsatro.library.bean.LocationBean

class AppConfigStore(private val context: Context) {

    /**
     * Every accessor reads and writes through this one store, so the fixed keys and the per-city
     * address keys are looked up in the same place.
     */
    private val spTools = PreferenceStore(context);


    fun getMd5(): String {
        return spTools.getString(md5Key, "")
    }

    fun setMd5(md5: String) {
        spTools.putString(md5Key, md5);
    }

    fun isShowNavi(): Boolean {
        // Defaults to true, so navigation is shown until false is stored.
        return spTools.getBoolean(isShowNaviKey, true)
    }

    fun setShowNavi(showNavi: Boolean) {
        spTools.putBoolean(isShowNaviKey, showNavi);
    }

    fun setGasStationPic(gasStationPic: String) {
        spTools.putString(gasStationPicKey, gasStationPic);
    }

    fun getGasStationUrl(): String {
        return spTools.getString(gasStationUrlKey, "")
    }

    fun setGasStationUrl(gasStationUrl: String) {
        spTools.putString(gasStationUrlKey, gasStationUrl);
    }

    fun getShareUrl(): String {
        // Falls back to the built-in share address until setShareUrl stores one.
        return spTools.getString(myQrcodeShareUrlKey, "http://www.share.example")
    }

    fun setShareUrl(url: String) {
        spTools.putString(myQrcodeShareUrlKey, url)
    }


    fun getUserHeadImageUrl(): String {
        return spTools.getString(userHeadImageUrlKey, "")
    }

    fun setUserHeadImageUrl(url: String) {
        spTools.putString(userHeadImageUrlKey, url)
    }

    fun isJpushEnabled(): Boolean {
        // Defaults to true when no value has been stored.
        return spTools.getBoolean(jpushKey, true)
    }

    fun setJpushEnabled(jpushEnabled: Boolean) {
        spTools.putBoolean(jpushKey, jpushEnabled)
    }

    fun setNeedRefreshUserDetail(needToRefreshUserUtil: Boolean) {
        logIfNotDebug("needToRefreshUserUtil=" + needToRefreshUserUtil)
        spTools.putBoolean(needToRefreshUserKey, needToRefreshUserUtil)
    }

    fun setCarTypeJson(carType: String) {
        spTools.putString(carTypeJsonKey, carType)
    }

    fun getCarSiteJson(): String {
        return spTools.getString(carSiteJson, "")
    }

    fun setCarSiteJson(carSite: String) {
        spTools.putString(carSiteJson, carSite)
    }

    fun getPaymentKey(): Int {
        // Returns -1 when no payment key has been saved.
        return spTools.getInt(paymentKey, -1)
    }

    fun setPaymentKey(paymentKey: Int) {
        // The Companion qualifier is needed because the parameter shadows the companion key of the
        // same name.
        spTools.putInt(Companion.paymentKey, paymentKey)
    }

    fun addHistoryCity(result: CfgCitysResult?) {
        if (result == null) {
            return
        }
        // Starts from the stored list, or from an empty one when nothing usable is stored.
        val cityResultList = getHistoryCityList()
        var addressPos = -1
        var i = 0
        val size = cityResultList.size

        // Cities are matched by id, so a re-selected city replaces its older entry instead of
        // appearing twice.
        while (i < size) {
            if (TextUtils.equals(cityResultList[i].getId(), result.getId())) {
                addressPos = i
                break
            }
            i++
        }

        // Moving an entry to the front keeps the size unchanged, so only a new entry needs
        // trimming. Example: with [A, B, C] stored, adding B gives [B, A, C], while adding D gives
        // [D, A, B, C] and then [D, A, B].
        if (addressPos >= 0) {
            cityResultList.removeAt(addressPos)
            cityResultList.add(0, result)
        } else {
            cityResultList.add(0, result)
            while (cityResultList.size > 3) {
                cityResultList.removeAt(3)
            }
        }
        // The list is wrapped in a CityResult so that getHistoryCityList can parse it back with
        // the same class.
        val cityResult = CityResult()
        cityResult.setHistory_citys(cityResultList)
        val resultJson = CommonUtil.entityToJson(cityResult)
        spTools.putString(historyCityKey, resultJson)
    }

    fun getHistoryCityList(): ArrayList<CfgCitysResult> {
        val resultJson = spTools.getString(historyCityKey)
        // The safe cast yields null when parsing fails or returns another type, and the method
        // then returns an empty list; the list it returns is mutable, so addHistoryCity edits it
        // in place.
        val cityResult = CommonUtil.jsonToEntity(resultJson, CityResult::class.java) as? CityResult
        return cityResult?.getHistory_citys() ?: ArrayList<CfgCitysResult>()
    }


    fun addHistoryLocation(currentCityName: String?, locationName: String?, currentLocation: LocationBean?) {
        // All three inputs are required; if any one is missing, nothing is recorded.
        if (TextUtils.isEmpty(currentCityName) || TextUtils.isEmpty(locationName) || currentLocation == null) {
            return
        }
        val addressItem = BizDistrictsBean()
        addressItem.setName(locationName)
        addressItem.setLocation(currentLocation)
        // Delegates so that locations and picked addresses share one de-duplicated per-city list.
        addHistoryAddress(currentCityName, addressItem)
    }

    fun addHistoryAddress(currentCityName: String?, addressItem: BizDistrictsBean?) {
        if (TextUtils.isEmpty(currentCityName) || addressItem == null) {
            return
        }
        val cityResultList = getHistoryAddressList(currentCityName)
        var addressPos = -1

        var i = 0
        val size = cityResultList.size

        while (i < size) {
            // Entries are matched by name only, so a new location with an existing name replaces
            // the older entry and its coordinates.
            if (TextUtils.equals(cityResultList[i].getName(), addressItem.getName())) {
                addressPos = i
                break
            }
            i++
        }

        // Uses the same move-to-front rule and three-entry cap as the city history.
        if (addressPos >= 0) {
            cityResultList.removeAt(addressPos)
            cityResultList.add(0, addressItem)
        } else {
            cityResultList.add(0, addressItem)
            while (cityResultList.size > 3) {
                cityResultList.removeAt(3)
            }
        }
        val cityResult = CityResult()
        cityResult.setHistory_address(cityResultList)
        val resultJson = CommonUtil.entityToJson(cityResult)

        // The city name is the preference key, which gives each city its own list;
        // getHistoryAddressList must receive the same name string to read it back.
        spTools.putString(currentCityName, resultJson)
    }

    fun getHistoryAddressList(currentCityName: String?): ArrayList<BizDistrictsBean> {
        // An empty or null city name has no key to read, so an empty list is returned.
        if (TextUtils.isEmpty(currentCityName)) {
            return ArrayList<BizDistrictsBean>()
        }
        val resultJson = spTools.getString(currentCityName)
        val cityResult = CommonUtil.jsonToEntity(resultJson, CityResult::class.java) as? CityResult
        return cityResult?.getHistory_address() ?: ArrayList<BizDistrictsBean>()
    }

    companion object {

        /**
         * Stored preference key names: renaming one makes values already saved under the old name
         * unreachable.
         */
        private val md5Key = "MD5_KEY"
        private val isShowNaviKey = "SHOW_NAVI"
        private val userHeadImageUrlKey = "USER_HEAD_IMAGE_URL"
        private var myQrcodeShareUrlKey = "MY_QRCODE_SHARE_URL"
        private var jpushKey = "JPUSH_STATUS_BOOLEAN"
        private var needToRefreshUserKey = "NEED_TO_REFRESH_USER_DETAIL"
        private var carTypeJsonKey = "CAR_TYPE_JSON"
        private var carSiteJson = "CAR_SITE_JSON"
        private var historyCityKey = "HISTOTY_CITY"
        private var paymentKey = "PAYMENT_KEY"
        private var gasStationPicKey = "GAS_STATION_PIC"
        private var gasStationUrlKey = "GAS_STATION_URL"
    }
}
