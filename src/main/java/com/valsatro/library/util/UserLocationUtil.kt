/*
 * Stores the user's GPS fix, selected address and return address as separate preference keys, and
 * maps city names to ids using a configured city list that is cached in a companion field shared
 * by every instance. onLocationChanged turns an AMap fix into the gps values and prefers the
 * configured city name. The select and return groups are written as a whole through the
 * selectAddressBean and returnAddressBean setters, which pass each field to the private setters.
 * Setting a city name also stores the id from findCityId, so a city list must already be saved, or
 * the default id is stored.
 */
package com.valsatro.library.util

import android.content.Context
import android.location.LocationManager
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.bean.CityResult
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.UserSelectAddressBean

class UserLocationUtil(private val context: Context) {
    private val preferences = PreferenceStore(context)
    var gpsCityName: String
        get() {
            return preferences.getString("USER_GPS_CITY_NAME", "")
        }
        private set(value) {
            preferences.putString("USER_GPS_CITY_NAME", value)
        }

    var gpsLocation: LocationBean
        get() {
            // Longitude comes first, matching how LocationBean is built elsewhere here;
            // coordinates are stored as Float, so they keep only about seven significant digits.
            return LocationBean(preferences.getFloat("USER_GPS_LNG", 0f).toDouble(), preferences.getFloat("USER_GPS_LAT", 0f).toDouble())
        }
        private set(value) {
            // The !! calls throw if either coordinate is null.
            preferences.putFloat("USER_GPS_LAT", value.lat!!.toFloat())
            preferences.putFloat("USER_GPS_LNG", value.lng!!.toFloat())
        }

    var gpsAddress: String
        get() {
            return preferences.getString("USER_GPS_ADDRESS", "请选择")
        }
        private set(value) {
            preferences.putString("USER_GPS_ADDRESS", value)

        }

    var selectCityName: String?
        get() {
            LogUtil.logIfNotDebug("Context ="+context)
            val city =preferences.getString("USER_SELECT_CITY_NAME", "北京")
            LogUtil.logIfNotDebug("userSelectCityName city ="+city)
            return city
        }
        /**
         * A null name is ignored and keeps the old name and id; a non-null name also recomputes
         * selectCityId, so a name missing from the city list stores "110000".
         */
        private set(value) {
            LogUtil.logIfNotDebug(logTag +"set, userSelectCityName  =" + value)

            if (value == null) {
                LogUtil.logIfNotDebug(logTag +"userSelectCityName==null")
                return
            } else {
                LogUtil.logIfNotDebug(logTag +"userSelectCityName!=null")
                preferences.putString("USER_SELECT_CITY_NAME", value)
                selectCityId = findCityId(value)
            }
        }

    var selectAddressId: Int?
        get() {
            // Returns 0 when nothing is stored, so the result is never null.
            return preferences.getInt("USER_SELECT_ADDRESS_ID", 0)
        }
        private set(addressId) {
            if (addressId == null) return
            preferences.putInt("USER_SELECT_ADDRESS_ID", addressId)
        }
    val selectSiteName: String?
        get() {
            return preferences.getString("USER_SELECT_SITE_NAME", "")
        }

    var selectCityId: String?
        get() {
            LogUtil.logIfNotDebug("Context ="+context)
           val cityID = preferences.getString("USER_SELECT_CITY_ID", "110000")
            LogUtil.logIfNotDebug(logTag +"cityID =" + cityID)
            return cityID
        }
        private set(value) {
            LogUtil.logIfNotDebug(logTag +"set, userSelectCityID =" + value)
            preferences.putString("USER_SELECT_CITY_ID", value)
        }

    /**
     * Reads always give null; the id is only written, by the returnCityName setter.
     */
    private var returnCityId: String?
        get() {return null }
        set(value) {
            preferences.putString("USER_SELECT_RETURN_CITY_ID", value)
        }

    var returnCityName: String?
        get() {
            return preferences.getString("USER_SELECT_RETURN_CITY_NAME", "")
        }
        set(value) {
            preferences.putString("USER_SELECT_RETURN_CITY_NAME", value)
            LogUtil.logIfNotDebug("userSelectReturnCityName->" + value)
            // Runs after the name is written; findCityId gives "110000" when the name is null,
            // empty or not configured.
            returnCityId = findCityId(value)
        }

    var returnLng: Double?
        get() {
            // Never null: a null passed to the setter is stored as 0.
            return preferences.getFloat("USER_SELECT_RETURN_LNG", 0f).toDouble()
        }
        private set(lng) {
            preferences.putFloat("USER_SELECT_RETURN_LNG", lng?.toFloat() ?: 0f)
        }

    var returnLat: Double?
        get() {
            return preferences.getFloat("USER_SELECT_RETURN_LAT", 0f).toDouble()
        }
        private set(lat) {
            preferences.putFloat("USER_SELECT_RETURN_LAT", lat?.toFloat() ?: 0f)
        }

    /**
     * Its getter gives null, so returnAddressBean reads the type straight from the preference key.
     */
    private var returnAddressType: String?
        get() {return null }
        set(value) {
            preferences.putString("USER_SELECT_RETURN_ADDRESS_TYPE", value)
        }

    var returnSite: String?
        get() {
            val site = preferences.getString("USER_SELECT_RETURN_SITE", "")
            // A stored null or empty value is returned as "".
            return if (TextUtils.isEmpty(site)) {
                ""
            } else site
        }
        private set(value) {
            preferences.putString("USER_SELECT_RETURN_SITE", value)
        }

    var returnAddressName: String?
        get() = preferences.getString("USER_SELECT_RETURN_ADDRESS_NAME", "")
        private set(value) {
            preferences.putString("USER_SELECT_RETURN_ADDRESS_NAME", value)
        }

    var returnAddressId: Int?
        get() {
            return preferences.getInt("USER_SELECT_RETURN_ADDRESS_ID", 0)
        }
        private set(addressId) {
            if (addressId == null) return
            preferences.putInt("USER_SELECT_RETURN_ADDRESS_ID", addressId)
        }

    /**
     * The getter builds a new bean on each read, so changes to that bean are stored only when it
     * is assigned back; the setter writes each field separately.
     */
    var returnAddressBean: UserSelectAddressBean
        get() {
            val bean = UserSelectAddressBean()
            bean.addressCity = returnCityName
            bean.addressName = returnAddressName
            bean.addressSite = returnSite
            bean.addressType = preferences.getString("USER_SELECT_RETURN_ADDRESS_TYPE", "")
            bean.addressId = returnAddressId
            bean.lat = returnLat
            bean.lng = returnLng
            return bean
        }
        set(value) {
            LogUtil.logIfNotDebug("userSelectReturnBean, bean = " + value.toString())
            // Setting the name first also stores the matching return city id.
            returnCityName = value.addressCity
            returnAddressName = value.addressName
            returnSite = value.addressSite
            returnAddressType = value.addressType
            returnLat = value.lat
            returnLng = value.lng
            returnAddressId = value.addressId
        }

    /**
     * With nothing stored, the location falls back to the defaults in selectLocation's getter.
     */
    var selectAddressBean: UserSelectAddressBean
        get() {
            val bean = UserSelectAddressBean()
            bean.addressCity = selectCityName
            bean.addressName = selectAddress
            bean.addressSite = selectSiteName
            bean.addressType = selectAddressType
            bean.addressId = selectAddressId
            bean.lat = selectLocation.lat
            bean.lng = selectLocation.lng
            return bean
        }
        set(bean) {
            LogUtil.logIfNotDebug(logTag+ "userSelectGetBean ,set = $bean")
            // Setting the city first also stores its id; a null city leaves both the name and the
            // id unchanged.
            selectCityName = bean.addressCity
            selectAddress = bean.addressName
            // Written through the key directly because selectSiteName has no setter.
            preferences.putString("USER_SELECT_SITE_NAME", bean.addressSite)
            selectAddressType = bean.addressType
            // Null coordinates become 0.0, which replaces the getter's fallback coordinates.
            selectLocation = LocationBean(bean.lng ?: 0.0, bean.lat ?: 0.0)
            selectAddressId = bean.addressId
        }

    var selectAddress: String?
        get() {
            val selectAddress = preferences.getString("USER_SELECT_ADDRESS", "请选择")
            // An empty stored value is replaced by the same placeholder used as the default.
            return if (TextUtils.isEmpty(selectAddress)) {
                "请选择"
            } else selectAddress
        }
        private set(value) {
            preferences.putString("USER_SELECT_ADDRESS", value)
        }

    var selectAddressType: String?
        get() {
            // Unlike selectAddress, an empty stored string is returned as it is; only a missing
            // key gives the placeholder.
            val userAddress = preferences.getString("USER_SELECT_ADDRESS_TYPE", "请选择")
            LogUtil.logIfNotDebug("userSelectAddressType get, address =" + userAddress)
            return userAddress
        }
        private set(value) {
            LogUtil.logIfNotDebug("userSelectAddressType set, userAddress =" + value)
            preferences.putString("USER_SELECT_ADDRESS_TYPE", value)

        }

    var selectLocation: LocationBean
        get() {
            return LocationBean(preferences.getFloat("USER_SELECT_LNG", 116.40391f).toDouble(), preferences.getFloat("USER_SELECT_LAT", 39.91507f).toDouble())
        }
        private set(value) {
            preferences.putFloat("USER_SELECT_LAT", value.lat!!.toFloat())
            preferences.putFloat("USER_SELECT_LNG", value.lng!!.toFloat())
        }

    var isDiffCity: Boolean?
        get() {
            val isDiffCity = preferences.getBoolean("IS_DIFF_CITY", false)
            LogUtil.logIfNotDebug("isDiffCity get, isDiffCity =" + isDiffCity)
            return isDiffCity
        }
        set(isDiffCity) {
            LogUtil.logIfNotDebug("isDiffCity set, isDiffCity =" + isDiffCity)

            // A null value is stored as false.
            preferences.putBoolean("IS_DIFF_CITY", isDiffCity ?: false)
        }
    private val logTag = "UserLocationUtil"

    /**
     * The cache is set before the list is persisted, so later lookups in this process skip parsing
     * the JSON.
     */
    fun saveCfgCities(cfgCities: ArrayList<CfgCitysResult>) {
        val cityResult = CityResult()
        cityResult.cfg_citys = cfgCities

        val jsonStr = CommonUtil.entityToJson(cityResult)
        cachedCityResult = cityResult
        preferences.putString("CFG_CITIES", jsonStr)

    }

    /**
     * Returns the id of the first entry whose city equals the name exactly. Example: "X" with
     * entries (Y, "1"), (X, "2") returns "2"; a null or empty name, a missing or empty list, or no
     * match gives "110000".
     */
    fun findCityId(cityName: String?): String {
        var cityId = "110000"
        val cfgCities = cfgCities
        if (!TextUtils.isEmpty(cityName) && cfgCities != null && cfgCities.size > 0) {
            val size = cfgCities.size
            for (i in 0..size - 1) {
                val result = cfgCities[i]
                if (TextUtils.equals(cityName, result.city)) {
                    cityId = result.id
                    return cityId
                }
            }
        }
        return cityId
    }

    /**
     * Only a matched entry with is_diff_city equal to 1 gives true; no match leaves 0, so the
     * result is false.
     */
    fun isDiffCityByName(cityName: String?): Boolean {
        val cfgCities = cfgCities
        var cityinfo = 0
        if (!TextUtils.isEmpty(cityName) && cfgCities != null && cfgCities.size > 0) {
            val size = cfgCities.size
            for (i in 0..size - 1) {
                val result = cfgCities[i]
                if (TextUtils.equals(cityName, result.city)) {
                    cityinfo = result.is_diff_city
                    LogUtil.logIfNotDebug("有这个城市=====>" + cityinfo)
                    break
                }
            }
        }
        LogUtil.logIfNotDebug("cityinfo=====>" + cityinfo + "+" + cityName)
        return cityinfo == 1
    }

    fun onLocationChanged(location: AMapLocation?) {
        updateFromAMapLocation(location)
    }

    private fun updateFromAMapLocation(location: AMapLocation?) {
        if (location == null) return
        // The GPS address is the district followed by the street, with no separator.
        val finalAddress = location.district + location.street
        val cityResult = findCfgCityForLocation(location)
        var finalCityName = location.city

        LogUtil.logIfNotDebug("finalCityName =" + finalCityName)
        // A configured match replaces the AMap city name; otherwise a trailing 市 is dropped, so a
        // four-character name ending in 市 is kept as its first three characters.
        if (cityResult != null) {
            finalCityName = cityResult.city
        } else if (finalCityName.endsWith("市")) {
            finalCityName = finalCityName.substring(0, finalCityName.length - 1)
        }

        LogUtil.logIfNotDebug("finalCityName  =$finalCityName")
        // All three gps values are overwritten on every non-null fix.
        gpsAddress=finalAddress
        gpsCityName=finalCityName
        gpsLocation= LocationBean(location.longitude,location.latitude)
    }

    private val cfgCities: ArrayList<CfgCitysResult>?
        get() {
            // The JSON is parsed only while the cache is empty; a failed parse leaves it null, so
            // each later read retries until saveCfgCities fills it.
            if (cachedCityResult == null) {
                val cityResultStr = preferences.getString("CFG_CITIES", "")
                var result: CityResult? =null
                try {
                    result = CommonUtil.jsonToEntity(cityResultStr, CityResult::class.java) as CityResult
                }catch (e1:Exception) {}
                cachedCityResult = result
            }
            // Logs the whole list on every read.
            LogUtil.logSplit(cachedCityResult?.cfg_citys.toString())
            return if (cachedCityResult!=null) cachedCityResult?.cfg_citys else null
        }

    /**
     * Two passes, each using substring containment in both directions. The first matches the
     * district and skips ids whose characters 4–5 are "00". The second matches the city and
     * accepts only such ids. An empty district skips both passes. Any exception, including an id
     * shorter than 6 characters, yields null.
     */
    private fun findCfgCityForLocation(location: AMapLocation): CfgCitysResult? {
        var result: CfgCitysResult? = null
        val cfgCities = cfgCities
        try {
            val districtStr = location.district
            if (cfgCities != null && cfgCities.size > 0 && !TextUtils.isEmpty(districtStr)) {

                for (res in cfgCities) {
                    if (districtStr.contains(res.city) || res.city.contains(districtStr)) {
                        // Characters at indices 4 and 5: an id "123456" gives "56" and is returned
                        // by this district pass, while "123400" gives "00" and can only match in
                        // the city pass; an empty configured city is contained in any district and
                        // so matches.
                        val cityCode = res.id.substring(4, 6)
                        if (cityCode == "00") {
                            continue
                        } else
                            return res
                    }
                }
                // Reached only when no district match returned.
                val cityName=location.city
                if (!TextUtils.isEmpty(cityName)) {
                    for (res in cfgCities) {
                        if (cityName.contains(res.city) || res.city.contains(cityName)) {
                            val cityCode = res.id.substring(4, 6)
                            if (cityCode == "00")
                                return res
                            else
                                continue
                        }

                    }
                }
            }
        } catch (e: Exception) {

        }

        return result
    }

    fun clearLocation() {
        // With the GPS city name empty, getCurrentCfgCity returns null until the next fix.
        gpsCityName =""
        gpsAddress=""
        gpsLocation=LocationBean(0.0, 0.0)

    }

    /**
     * Uses the Context passed in, not the stored one, and gives true if either the GPS or the
     * network provider is enabled.
     */
    fun isLocationServiceEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // getting GPS status
        val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        // getting network status
        val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return isGPSEnabled || isNetworkEnabled
    }
    fun getCurrentCfgCity(): CfgCitysResult? {

        val cfgCites = cfgCities
        // Matches the stored GPS name exactly; onLocationChanged has already replaced that name
        // with the configured one whenever a district or city matched.
        if (!TextUtils.isEmpty(gpsCityName) && cfgCites != null && cfgCites.size > 0 ) {
            for (cfg in cfgCites) {
                if (TextUtils.equals(gpsCityName, cfg.city)) {
                    return cfg
                }
            }
        }
        return null
    }

    /**
     * Holds one parsed list for the whole process, so a list saved through one instance is seen by
     * every other instance.
     */
    companion object {
        // shared across all instances
        private var cachedCityResult: CityResult? = null
    }
}
