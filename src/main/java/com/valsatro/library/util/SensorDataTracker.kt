/*
 * Builds property sets for analytics events and hands each one to SensorsTracker.trackSensorsData
 * under an event name. Three of the four track methods do their work on an RxJava io thread. The
 * payment one runs on the caller's thread and leaves out the shared search properties. Those
 * shared properties come from buildFilterProperties, which reads pickup and return locations from
 * UserLocationUtil and the times and filter conditions held by CarSearchCache. setFilterCondition,
 * setStartEndTime and generateSensorRandomId write those cached values, so later events report
 * them.
 */
package com.valsatro.library.util

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.bean.BillBean
import com.valsatro.library.bean.ConditionsBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.SiteBean
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class SensorDataTracker(private val context: Context) {

    /**
     * One hour in milliseconds, 3,600,000. Times 24 this gives 86,400,000, which still fits in an
     * Int.
     */
    private val hourMillis = 60 * 60 * 1000

    // E_BookCar 预定车辆
    fun trackBookCar(carSiteBean: SiteBean) {

        // If any property put throws, the remaining puts are skipped, but the event is still sent
        // with whatever was added.
        Observable.create(ObservableOnSubscribe<Any> { e ->
            LogUtil.logIfNotDebug("onSensorDataBookCar")
            val properties = buildFilterProperties()
            try {
                // For example, a distance of 2500 is sent as 2.5.
                properties.put("distance", carSiteBean.distance / 1000.0) // 单位:km
                properties.put("car_type_id", carSiteBean.car_type_id)
                properties.put("site_id", carSiteBean.site_id)
                properties.put("site_spcl_svc", listToJsonArray(carSiteBean.service_tags))
                properties.put("sort_site_num", carSiteBean.sort_site_num)
                properties.put("total_site_num_in_car_type", carSiteBean.total_site_num_in_car_type)
                properties.put("sort_car_type_num", carSiteBean.sort_car_type_num)
                // When mark or prices is null the value is null, and org.json's put with a null
                // value removes the key rather than storing null.
                properties.put("comment_rate", carSiteBean.mark?.getRate())
                properties.put("comment_num", carSiteBean.mark?.getNum())
                properties.put("avg_daily_rent", carSiteBean.prices?.avg)
            } catch (e: Exception) {
                LogUtil.logIfNotDebug("onSensorDataBookCar, e = $e")
            }


            val sensorsTracker = SensorsTracker(context)
            sensorsTracker.trackSensorsData("E_BookCar", properties)
        }).subscribeOn(Schedulers.io())
                .subscribe()
    }

    // E_ChooseCar 选择车辆
    fun trackChooseCar() {

        Observable.create(ObservableOnSubscribe<Any> { e ->
            LogUtil.logIfNotDebug("onSensorDataBookCar")
            val properties = buildFilterProperties()
            // The session id is whatever generateSensorRandomId last stored. Since that store is
            // asynchronous, a call made right after it may read the previous id.
            properties.put("req_session_id", CarSearchCache(context).getSensorDataRandomId())

            val sensorsTracker = SensorsTracker(context)
            sensorsTracker.trackSensorsData("E_ChooseCar", properties)
        }).subscribeOn(Schedulers.io())
                .subscribe()
    }


    // E_SubmitOrder 提交订单
    fun trackSubmitOrder(orderDetailResult: OrderDetailResult) {
        LogUtil.logIfNotDebug("onSensorDataSubmitOrder, ")
        // Without a bill, nothing is scheduled and no event is sent.
        val billBean = orderDetailResult.bill ?: return
        LogUtil.logIfNotDebug("onSensorDataSubmitOrder, billBean =$billBean")
        Observable.create(ObservableOnSubscribe<Any> { e ->
            LogUtil.logIfNotDebug("onSensorDataBookCar")
            val properties = buildFilterProperties()
            properties.put("order_id", orderDetailResult.orderid)
            properties.put("order_rent_fee", billBean.rent_amount)
            // The service fee is the sum of the itemized charges and the discount is a sum of
            // deductions. Both helpers return 0 rather than throw.
            properties.put("order_service_fee", calcServiceFee(billBean))
            properties.put("order_discount_fee", calcDiscountAmount(billBean))
            properties.put("order_amount", billBean.total_amount)

            val sensorsTracker = SensorsTracker(context)
            sensorsTracker.trackSensorsData("E_SubmitOrder", properties)
        }).subscribeOn(Schedulers.io())
                .subscribe()
    }


    /**
     * Integer.parseInt throws on null, blank or non-numeric text, so each of those yields 0.
     * "12.5" also yields 0, because only whole numbers parse.
     */
    private fun parseIntOrZero(value: String?): Int {
        var discountAmountStr = 0
        try {
            discountAmountStr = Integer.parseInt(value)
        } catch (e: Exception) {
        }
        LogUtil.logError("getIntValueOfString = $discountAmountStr")
        return discountAmountStr
    }

    /**
     * Each of the three amounts is parsed, made non-negative with abs and then negated, so it
     * counts as a deduction whatever its sign. For example, discount "20", coupon "-5" and an
     * unparsable coin payment give -20 + -5 + 0 = -25.
     */
    private fun calcDiscountAmount(billBean: BillBean): Int {
        var discountAmount = 0
        try {
            var discountAmountStr = parseIntOrZero(billBean.discount_amount)
            LogUtil.logError("discount_amount = $discountAmountStr")
            var couponPare = parseIntOrZero(billBean.coupon_pay)
            LogUtil.logError("coupon_pay = $couponPare")
            var wkcoinPay = parseIntOrZero(billBean.wkcoin_pay)
            LogUtil.logError("wkcoin_pay = $wkcoinPay")

            discountAmount += Math.abs(discountAmountStr) * -1
            LogUtil.logError("order_amount = $discountAmount")
            discountAmount += Math.abs(couponPare) * -1
            LogUtil.logError("order_amount = $discountAmount")
            discountAmount += Math.abs(wkcoinPay) * -1
            LogUtil.logError("order_amount = $discountAmount")
        } catch (e: Exception) {
        }

        return discountAmount
    }

    /**
     * All eleven conversions happen before the sum. If any one of them throws, the catch leaves
     * the result at 0 even when the other fields are valid.
     */
    private fun calcServiceFee(billBean: BillBean): Int {
        var sensorDataOrderAmount = 0
        try {
            val poundage_amount = billBean.poundage_amount?.toInt()
            val insurance_amount = billBean.insurance_amount?.toInt()
            val send_service_amount = billBean.send_service_amount?.toInt()
            val return_service_amount = billBean.return_service_amount?.toInt()
            val crosscity_service_amount = billBean.crosscity_service_amount?.toInt()
            val night_service_amount = billBean.night_service_amount?.toInt()
            val miles_amount = billBean.miles_amount?.toInt()
            val fuel_amount = billBean.fuel_amount?.toInt()
            val penalty_amount = billBean.penalty_amount?.toInt()
            val optional_service_amount = billBean.optional_service_amount?.toInt()
            val other_amount = billBean.other_amount?.toInt()
            // A null field counts as 0 in the sum.
            sensorDataOrderAmount += (poundage_amount ?: 0) +
                    (insurance_amount ?: 0) +
                    (send_service_amount ?: 0) +
                    (return_service_amount ?: 0) +
                    (crosscity_service_amount ?: 0) +
                    (night_service_amount ?: 0) +
                    (miles_amount ?: 0) +
                    (fuel_amount ?: 0) +
                    (penalty_amount ?: 0) +
                    (optional_service_amount ?: 0) +
                    (other_amount ?: 0)

            LogUtil.logIfNotDebug("order_service_fee = $sensorDataOrderAmount")
        } catch (e: Exception) {
        }

        return sensorDataOrderAmount
    }

    // E_ChoosePaymentPlatform 支付
    fun trackChoosePaymentPlatform(entrance: String, order_id: String, payment_type: String,
                                   isDeposit: Boolean, isOffline: Boolean, payment_platform: String,
                                   orderAmount: Int) {

        // Unlike the other events, this runs on the caller's thread and carries only the given
        // arguments, with no search or filter properties.
        val properties = JSONObject()
        try {
            properties.put("entrance", entrance)
            properties.put("order_id", order_id)
            properties.put("payment_type", payment_type)
            properties.put("is_deposit", isDeposit)
            properties.put("is_offline", isOffline)
            properties.put("payment_platform", payment_platform)
            properties.put("order_amount", orderAmount)
        } catch (e: Exception) {
            LogUtil.logIfNotDebug("onSensorDataChoosePaymentPlatform, e = $e")
        }

        val sensorsTracker = SensorsTracker(context)
        sensorsTracker.trackSensorsData("E_ChoosePaymentPlatform", properties)
    }

    fun setFilterCondition(conditionsBean: ConditionsBean, category: String) {
        LogUtil.logIfNotDebug("setFilterCondition, conditionsBean =$conditionsBean ; category = $category")
        // Marks the category whose name equals the argument as checked and clears every other one,
        // mutating the passed bean. If no name matches, all end up unchecked.
        for (categoriesBean in conditionsBean.categories) {
            if (categoriesBean.name == category) {
                categoriesBean.isCheck = true
            } else {
                categoriesBean.isCheck = false
            }
        }
        LogUtil.logIfNotDebug("setFilterCondition, conditionsBean =$conditionsBean ; category = $category")
        // The mutated bean is then persisted on an io thread, where buildFilterProperties later
        // reads it back for filter_car_category.
        CarSearchCache(context).setCarSearchFilterCondition(conditionsBean)
    }


    fun setStartEndTime(startTime: Date, endTime: Date) {

        LogUtil.logIfNotDebug("setStartEndTime, startTime =$startTime ; endTime = $endTime")
        // The start time is written asynchronously and the end time synchronously, so for a moment
        // the cache can hold the new end with the old start.
        CarSearchCache(context).setStartTime(DateUtil.formatDateTime(startTime))
        CarSearchCache(context).setEndTime(DateUtil.formatDateTime(endTime))
    }

    fun generateSensorRandomId(): String {
        LogUtil.logIfNotDebug("setSensorRandomID")
        // Strips the dashes from a random UUID and keeps its first 10 hex characters.
        var randomNum = UUID.randomUUID().toString().replace("\\-".toRegex(), "").substring(0, 10)
        var prefix = ""
        try {
            // This 12-character minute stamp prefixes the stored id. If formatting fails, the
            // prefix stays empty.
            val sDateFormat = SimpleDateFormat("yyyyMMddHHmm")
            prefix = sDateFormat.format(java.util.Date())
        } catch (e: Exception) {
            LogUtil.logIfNotDebug("setSensorRandomID, e = $e")
        }

        // The cache gets the prefix plus the 10 characters, but the caller receives only the 10
        // characters, without the time prefix.
        CarSearchCache(context).setSensorDataRandomId(prefix + randomNum)
        return randomNum
    }

    /**
     * An exception at any step stops the filling but still returns the object with the keys added
     * before it. Events are then sent with partial properties rather than dropped.
     */
    private fun buildFilterProperties(): JSONObject {
        LogUtil.logIfNotDebug("getSensorDataFilterProperties")

        val properties = JSONObject()
        val userLocationUtil = UserLocationUtil(context)
        try {
            val pickUpCityId = userLocationUtil.findCityId(userLocationUtil.selectAddressBean.addressCity)
            properties.put("pickup_city_id", pickUpCityId)
            properties.put("pickup_address_type", userLocationUtil.selectAddressBean.addressType)
            properties.put("pickup_address", userLocationUtil.selectAddressBean.addressName)
            properties.put("return_to_different_location", userLocationUtil.isDiffCity)
            val returnCityId = userLocationUtil.returnAddressBean.addressCity
            // If the return address has no city, the return city is the same id that was sent as
            // pickup_city_id.
            properties.put("return_city_id", if (TextUtils.isEmpty(returnCityId)) pickUpCityId else userLocationUtil.findCityId(returnCityId))

            val mCarSearchCache = CarSearchCache(context)
            var startTime = Date()
            // getStartTime and getEndTime already substitute DateUtil defaults when nothing is
            // stored, so Date() is used only if those defaults are empty too.
            if (!TextUtils.isEmpty(mCarSearchCache.getStartTime()))
                startTime = DateUtil.parseMinuteDate(mCarSearchCache.getStartTime())
            var mEndTime = Date()
            if (!TextUtils.isEmpty(mCarSearchCache.getEndTime()))
                mEndTime = DateUtil.parseMinuteDate(mCarSearchCache.getEndTime())
            LogUtil.logIfNotDebug("getSensorDataFilterProperties startTime = $startTime")
            properties.put("pickup_time", startTime)
            LogUtil.logIfNotDebug("getSensorDataFilterProperties mEndTime = $mEndTime")
            properties.put("return_time", mEndTime)

            // book_days, and sometimes book_hours, are derived from the same two dates sent as
            // pickup_time and return_time.
            putBookDays(properties, startTime, mEndTime)
            // 筛选条件
            putFilterConditions(properties, mCarSearchCache.getCarSearchFilterCondition())

        } catch (e: Exception) {
            LogUtil.logIfNotDebug("getSensorDataFilterProperties, e = $e")
        }

        LogUtil.logIfNotDebug("getSensorDataFilterProperties, properties =$properties")
        return properties
    }

    /**
     * Each filter group becomes one key holding the names of its checked entries. A null
     * condition, a null group or nothing checked still writes the key, as an empty array. Service
     * tags and companies also skip entries with an empty title.
     */
    private fun putFilterConditions(properties: JSONObject, carSearchFilterCondition: ConditionsBean?) {
        val filterCarCategoryList = ArrayList<String>()
        if (carSearchFilterCondition?.categories != null)
            for (categoriesBean in carSearchFilterCondition.categories!!) {
                if (categoriesBean.isCheck)
                    filterCarCategoryList.add(categoriesBean.name)
            }

        properties.put("filter_car_category", listToJsonArray(filterCarCategoryList))

        val filterSpclSvcList = ArrayList<String>()
        if (carSearchFilterCondition?.serviceTagsCheck != null)
            for (serviceTagsBean in carSearchFilterCondition.serviceTagsCheck!!) {
                if (serviceTagsBean.isCheck && !TextUtils.isEmpty(serviceTagsBean.title))
                    filterSpclSvcList.add(serviceTagsBean.title!!)
            }
        properties.put("filter_spcl_svc", listToJsonArray(filterSpclSvcList))

        val filterCompanyList = ArrayList<String>()
        if (carSearchFilterCondition?.companiesCheck != null)
            for (companiesBean in carSearchFilterCondition.companiesCheck!!) {
                if (companiesBean.isCheck && !TextUtils.isEmpty(companiesBean.title))
                    filterCompanyList.add(companiesBean.title!!)
            }

        properties.put("filter_company", listToJsonArray(filterCompanyList))

        val filterCarTransmissionList = ArrayList<String>()
        if (carSearchFilterCondition?.transmissions != null)
            for (transmissionsBean in carSearchFilterCondition.transmissions!!) {
                if (transmissionsBean.isCheck)
                    filterCarTransmissionList.add(transmissionsBean.transmission)
            }

        properties.put("filter_car_transmission", listToJsonArray(filterCarTransmissionList))

        val filterPriceRangeList = ArrayList<String>()
        if (carSearchFilterCondition?.prices != null)
            for (pricesBean in carSearchFilterCondition.prices!!) {
                if (pricesBean.isCheck)
                    filterPriceRangeList.add(pricesBean.name)
            }

        properties.put("filter_price_range_list", listToJsonArray(filterPriceRangeList))

        val filterDistanceRangeList = ArrayList<String>()
        if (carSearchFilterCondition?.distances != null)
            for (distancesBean in carSearchFilterCondition.distances!!) {
                if (distancesBean.isCheck)
                    filterDistanceRangeList.add(distancesBean.name)
            }

        properties.put("filter_distance_range_list", listToJsonArray(filterDistanceRangeList))

        val filterCarSeatnumList = ArrayList<String>()
        if (carSearchFilterCondition?.capacities != null)
            for (capacitiesBean in carSearchFilterCondition.capacities!!) {
                if (capacitiesBean.isCheck)
                    filterCarSeatnumList.add(capacitiesBean.name)
            }

        properties.put("filter_car_seatnum", listToJsonArray(filterCarSeatnumList))

        val filterBrandList = ArrayList<String>()
        if (carSearchFilterCondition?.brands != null)
            for (brandsBean in carSearchFilterCondition.brands!!) {
                if (brandsBean.isCheck)
                    filterBrandList.add(brandsBean.brand_name)
            }

        properties.put("filter_brand", listToJsonArray(filterBrandList))
    }

    //计算起租时间
    private fun putBookDays(properties: JSONObject, startDate: Date?, endDate: Date?) {
        // With either date missing, no book_days key is written at all.
        if (startDate == null || endDate == null) {
            return
        }
        // Splits the span into whole days, leftover hours and leftover minutes. For example, 2
        // days 3 h 10 min gives day 2, hour 3 and minu 10.
        val milliseconds = endDate.time - startDate.time
        var day = (milliseconds / (hourMillis * 24)).toInt()
        var hour = (milliseconds / hourMillis - day * 24).toInt()
        var minu = (milliseconds / (60 * 1000) - day * 24 * 60 - hour * 60).toInt()
        LogUtil.logIfNotDebug("updateSensorDataDayHour startDate =$startDate")
        LogUtil.logIfNotDebug("updateSensorDataDayHour endDate =$endDate")
        LogUtil.logIfNotDebug("" + day + "天" + hour + "小时" + minu + "分")

        // A return time before the pickup gives negative parts, which are clamped to 0, so such a
        // span reports book_days 0.
        day = if (day < 0) 0 else day
        hour = if (hour < 0) 0 else hour
        minu = if (minu < 0) 0 else minu
        // Any leftover minute rounds the hour up, so 2 days 3 h 10 min becomes 2 days 4 h.
        if (minu > 0) hour++
        //计算起租时间
        properties.put("book_days", 0)
        // Spans under one full day report book_days 0 whatever the hours. With at least one day,
        // up to 4 hours are reported as book_hours beside book_days, and 5 or more count as an
        // extra day. For example, 2 days 4 h 30 min rounds to hour 5 and gives book_days 3.
        if (day == 0) {
            properties.put("book_days", 0)
        } else if (hour <= 4) {
            if (hour > 0) {
                properties.put("book_days", day)
                properties.put("book_hours", hour)
            } else {
                properties.put("book_days", day)
            }
        } else {
            properties.put("book_days", day + 1)
        }
    }


    /**
     * A null list gives an empty array, so callers always get a value to put.
     */
    private fun listToJsonArray(list: List<*>?): JSONArray {
        val jsonArray = JSONArray()
        if (list != null) {
            for (i in 0 until list.size) {
                jsonArray.put(list[i])
            }
        }
        LogUtil.logIfNotDebug("listToJsonArray, jsonArray=$jsonArray")
        return jsonArray
    }
}
