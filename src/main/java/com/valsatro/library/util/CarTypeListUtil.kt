/*
 * Turns a raw list of car type offers, one per site, into a filtered, grouped and sorted list for
 * display. filterCarTypes checks each offer against the checked filter items in a ConditionsBean.
 * It merges offers with the same car_type_id and is_thumb into one CartypesSortedBean, whose
 * allSites collects the sites and whose min and max fields aggregate their price, distance,
 * rating, sequence and rent figures. sortCarTypes then orders those groups, and the sites within
 * each group, by one of six keys, using comparators that add weighted -1/0/1 comparisons so the
 * heaviest differing key decides. calculateDistances writes distance into the offers and their
 * sites, so it has to run before filterCarTypes for the distance filter and minDistance to see
 * those values.
 */
package com.valsatro.library.util

import android.content.Context
import android.text.TextUtils
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.valsatro.library.bean.BrandsBean
import com.valsatro.library.bean.CapacitiesBean
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CartypesSortedBean
import com.valsatro.library.bean.CategoriesBean
import com.valsatro.library.bean.ConditionPriceBean
import com.valsatro.library.bean.ConditionsBean
import com.valsatro.library.bean.DistancesBean
import com.valsatro.library.bean.ItemCheckStringBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.bean.TransmissionsBean
import java.util.Collections

/**
 * Holds no per-call state; the comparator fields below are created once and shared by every call
 * to sortCarTypes.
 */
object CarTypeListUtil {
    /**
     * Entry point for filtering: a null carTypes yields an empty list, and a null conditions keeps
     * every offer, still grouped by car type.
     */
    fun filterCarTypes(carTypes: List<CartypesBean>?, conditions: ConditionsBean?): List<CartypesSortedBean> {
        logIfNotDebug("CarTypeListUtil, carTypes.size =" + carTypes?.size)
        logIfNotDebug("CarTypeListUtil, conditions = $conditions")
        return filterByConditions(carTypes, conditions)
    }

    /**
     * Mutates each offer in place and returns nothing; a null list does nothing. Both the selected
     * user location and the offer's site location need lat and lng, otherwise that offer is
     * skipped.
     */
    fun calculateDistances(context: Context, carTypes: List<CartypesBean>?) {
        //计算距离
        carTypes?.forEach { carType ->
            if (UserLocationUtil(context).selectLocation.lat == null || UserLocationUtil(context).selectLocation.lng == null || carType.site.location!!.lat == null || carType.site.location!!.lng == null) {
                // This return skips only this element, so a car type that lacks coordinates keeps
                // whatever distance it had before.
                return@forEach
            }
            // calculateLineDistance gives the straight-line distance in metres as a float; toInt
            // drops the fraction, so 1234.9 m is stored as 1234.
            carType.distance = AMapUtils.calculateLineDistance(
                    LatLng(
                            UserLocationUtil(context).selectLocation.lat!!,
                            UserLocationUtil(context).selectLocation.lng!!
                    ),
                    LatLng(
                            carType.site.location!!.lat!!,
                            carType.site.location!!.lng!!
                    )
            ).toInt()
            // The site gets the same value so that the site comparators, which read site.distance,
            // agree with the distance filter and minDistance, which read carType.distance.
            carType.site.distance = carType.distance
        }
    }

    /**
     * Sorts in place and returns the same list reference, or null when given null. The group order
     * and the site order inside each group use matching keys: 0 recommendation, 1 rent count, 2
     * price, 3 distance, 4 rating, 5 rating count. Any other orderType leaves both orders
     * unchanged.
     */
    fun sortCarTypes(carTypes: List<CartypesSortedBean>?, orderType: Int): List<CartypesSortedBean>? {
        if (carTypes == null) {
            return carTypes
        }

        when (orderType) {
            0 -> {
                Collections.sort(carTypes, recommendComparator)
                // Sites are reordered only after the groups, each group's allSites on its own; the
                // group aggregates are not recomputed.
                carTypes.forEach { carTypesSortedBean ->
                    Collections.sort(carTypesSortedBean.allSites, sequenceSiteComparator)
                }
            }
            1 -> {
                Collections.sort(carTypes, maxRentNumComparator)
                carTypes.forEach { carTypesSortedBean ->
                    Collections.sort(carTypesSortedBean.allSites, rentNumSiteComparator)
                }
            }
            2 -> {
                Collections.sort(carTypes, minPriceComparator)
                carTypes.forEach { carTypesSortedBean ->
                    Collections.sort(carTypesSortedBean.allSites, priceSiteComparator)
                }
            }
            3 -> {
                Collections.sort(carTypes, minDistanceComparator)
                carTypes.forEach { carTypesSortedBean ->
                    Collections.sort(carTypesSortedBean.allSites, distanceSiteComparator)
                }
            }
            4 -> {
                Collections.sort(carTypes, maxRateComparator)
                carTypes.forEach { carTypesSortedBean ->
                    Collections.sort(carTypesSortedBean.allSites, markRateSiteComparator)
                }
            }
            5 -> {
                Collections.sort(carTypes, maxRateNumComparator)
                carTypes.forEach { carTypesSortedBean ->
                    Collections.sort(carTypesSortedBean.allSites, markNumSiteComparator)
                }
            }
        }
        return carTypes
    }

    /**
     * Returns the name of the first entry in categories, in list order, that at least one car type
     * lists. For example, categories [A, B] with car types listing only B gives B. Returns an
     * empty string when either list is null or nothing matches.
     */
    fun findDefaultCategory(carTypes: List<CartypesSortedBean>?, categories: List<CategoriesBean>?): String {
        if (carTypes == null || categories == null) {
            return ""
        }

        var defaultCategory = ""
        // Set by the inner loop so the outer loop stops at the first category that found a car
        // type, which keeps the earliest category rather than a later one.
        var foundSuitableCategory = false
        for (categoriesBean in categories) {
            if (foundSuitableCategory) {
                break
            }

            for (tmpCarTypesSortedBean in carTypes) {
                // Car types without categories never count toward any category.
                if (tmpCarTypesSortedBean.cartypesBean.categories == null) {
                    continue
                }

                if (tmpCarTypesSortedBean.cartypesBean.categories.contains(categoriesBean.name)) {
                    defaultCategory = categoriesBean.name
                    foundSuitableCategory = true
                    break
                }
            }
        }

        logIfNotDebug("CarTypeListUtil,defaultCategory ")
        return defaultCategory
    }

    /**
     * Sets has_car in place on each category: 1 when some car type lists its name, 0 otherwise.
     * Returns the same list, or null if categories is null; a null carTypes leaves every category
     * at 0.
     */
    fun updateCategoryHasCar(carTypes: List<CartypesSortedBean>?, categories: List<CategoriesBean>?): List<CategoriesBean>? {
        categories?.forEach { categories ->
            categories.has_car = 0
            // Both return@forEach labels leave only the inner lambda for this car type, so the
            // scan goes on after a match. has_car still ends at 1 because nothing inside the loop
            // sets it back to 0.
            carTypes?.forEach { carTypes_item ->
                if (carTypes_item.cartypesBean.categories == null) {
                    return@forEach
                }

                if (carTypes_item.cartypesBean.categories.contains(categories.name)) {
                    categories.has_car = 1
                    return@forEach
                }
            }
        }

        return categories
    }

    /**
     * Keeps the groups whose car type lists category, in their incoming order, then renumbers
     * their sites; a null carTypes gives an empty list.
     */
    fun filterByCategory(carTypes: List<CartypesSortedBean>?, category: String): List<CartypesSortedBean> {
        val totalSortedCarTypes = ArrayList<CartypesSortedBean>()
        carTypes?.forEach { carTypesSortedBean ->
            if (carTypesSortedBean.cartypesBean.categories == null) {
                return@forEach
            }

            if (carTypesSortedBean.cartypesBean.categories.contains(category)) {
                totalSortedCarTypes.add(carTypesSortedBean)
            }
        }
        // Numbering happens after the subset is built, so the numbers count only the kept groups.
        // Sorting must happen before this call for the numbers to follow the displayed order.
        CarTypeListUtil.assignSortNumbers(totalSortedCarTypes)
        return totalSortedCarTypes
    }

    // 按类型来排序的，重新赋位置。
    private fun assignSortNumbers(carTypeList: ArrayList<CartypesSortedBean>) {
        // Numbers every site of the given groups. sort_car_type_num is the 1-based group index,
        // sort_site_num runs across all groups without restarting, and total_site_num_in_car_type
        // is the group's site count. For groups of 2 and 3 sites, the site numbers are 1,2,3,4,5,
        // the group numbers 1,1,2,2,2 and the totals 2,2,3,3,3.
        var carTypeNo = 1
        var siteNo = 1
        carTypeList.forEach { carTypesSortedBean ->
            carTypesSortedBean.allSites.forEach { site_item ->
                site_item.sort_site_num = siteNo
                site_item.total_site_num_in_car_type = carTypesSortedBean.allSites.size
                site_item.sort_car_type_num = carTypeNo
                siteNo++
            }
            carTypeNo++
        }
    }

    /**
     * Builds the grouped result in input order; each kept offer either joins an existing group or
     * starts a new one through addToSortedList.
     */
    private fun filterByConditions(carTypes: List<CartypesBean>?, conditions: ConditionsBean?): List<CartypesSortedBean> {
        val totalSortedCarTypes = ArrayList<CartypesSortedBean>()
        if (carTypes != null) {
            for (carType in carTypes) {
                // Copies the return site's id and the car type id into the pickup site, so each
                // SiteBean that later lands in allSites carries them. This runs whether or not the
                // offer then passes the conditions.
                if (carType.site != null && carType.return_site != null) {
                    logIfNotDebug("carType.return_site.site_id =" + carType.return_site.site_id)
                    carType.site.return_site_id = carType.return_site.site_id
                    carType.site.car_type_id = carType.id.toString()
                }

                logIfNotDebug("CarTypeListUtil,  ********************************************************cartype = $carType")
                if (conditions == null) {
                    addToSortedList(carType, totalSortedCarTypes)
                    continue
                } else if (meetConditions(carType, conditions)) {
                    addToSortedList(carType, totalSortedCarTypes)
                }
            }
        }
        return totalSortedCarTypes
    }

    /**
     * Applies the eight filter groups in a fixed order and returns false at the first that fails,
     * so later groups are not checked. A null list in any group counts as a failure, while a
     * present list with nothing checked passes. Within a group the checked items are alternatives,
     * and across groups all must hold: with brands A and B and capacity 5 to 7 checked, a 5-seat B
     * passes and a 4-seat B fails.
     */
    private fun meetConditions(carType: CartypesBean, conditions: ConditionsBean): Boolean {
        logIfNotDebug("CarTypeListUtil, checkCondition")
        var bRet = true

        if (conditions.capacities == null || !meetCapacitiesRequirement(conditions.capacities, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetCapacitiesRequirement failed")
            return bRet
        }
        if (conditions.brands == null || !meetBrandRequirement(conditions.brands, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetBrandRequirement failed")
            return bRet
        }
        if (conditions.companiesCheck == null || !meetCompanyRequirement(conditions.companiesCheck, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetCompanyRequirement failed")
            return bRet
        }
        if (conditions.distances == null || !meetDistanceRequirement(conditions.distances, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetDistanceRequirement failed")
            return bRet
        }
        if (conditions.prices == null || !meetPriceRequirement(conditions.prices, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetPriceRequirement failed")
            return bRet
        }
        if (conditions.serviceTagsCheck == null || !meetTagRequirement(conditions.serviceTagsCheck, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetTagRequirement failed")
            return bRet
        }
        if (conditions.transmissions == null || !meetTransmissionRequirement(conditions.transmissions, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetTransmissionRequirement failed")
            return bRet
        }
        if (conditions.iconTagsCheck == null || !meetIconTagsRequirement(conditions.iconTagsCheck, carType)) {
            bRet = false
            logIfNotDebug("CarTypeListUtil, meetTransmissionRequirement failed")
            return bRet
        }

        logIfNotDebug("CarTypeListUtil, checkCondition =true")
        return bRet
    }

    /**
     * Only the first item of iconTagsCheck is consulted. When it is checked, the site's first icon
     * tag must equal the fixed string in hasBrandIconTag; an empty list or an unchecked first item
     * passes.
     */
    private fun meetIconTagsRequirement(iconTagsCheck: List<ItemCheckStringBean>, carType: CartypesBean): Boolean {
        var bRet = true
        logIfNotDebug("CarTypeListUtil, meetIconTagsCheckRequirement,carType = $carType")
        logIfNotDebug("CarTypeListUtil, meetIconTagsCheckRequirement,iconTagsCheck = $iconTagsCheck")
        if (!iconTagsCheck.isNullOrEmpty()) {
            if (iconTagsCheck[0].isCheck && (!hasBrandIconTag(carType.site))) {
                bRet = false
            }
        }

        logIfNotDebug("CarTypeListUtil, meetIconTagsCheckRequirement,bRet = $bRet")
        return bRet
    }

    /**
     * noitem stays true until a checked item is seen, and only then can a missing match fail. With
     * only item X checked, a car type whose transmission differs from X's fails; with nothing
     * checked, every car type passes.
     */
    private fun meetTransmissionRequirement(transmissions: List<TransmissionsBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true

        for (transmissionsBean in transmissions) {
            if (transmissionsBean.isCheck) {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetTransmissionRequirement item.isCheck, item = $transmissionsBean")
                if (matchesTransmission(carType, transmissionsBean)) {
                    bRet = true
                    break
                }
            }
        }
        // An empty list, or one with nothing checked, means no transmission filter applies, so the
        // car type passes.
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("CarTypeListUtil, meetTransmissionRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesTransmission(carType: CartypesBean, transmissionsBean: TransmissionsBean): Boolean {
        return carType.transmission == transmissionsBean.transmission
    }

    /**
     * Passes when no service tag is checked or when the site lists at least one checked tag's
     * title; the loop breaks at the first match.
     */
    private fun meetTagRequirement(serviceTagsCheck: List<ItemCheckStringBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true
        for (tagBean in serviceTagsCheck) {
            if (!tagBean.isCheck) {
                continue
            } else {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetTagRequirement item.isCheck, item = $tagBean")
                if (matchesServiceTag(carType, tagBean)) {
                    bRet = true
                    break
                }
            }
        }
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("CarTypeListUtil, meetTagRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesServiceTag(carType: CartypesBean, tagBean: ItemCheckStringBean): Boolean {
        // A site without service_tags fails every checked tag, so with any tag checked such a car
        // type is dropped.
        if (carType.site.service_tags == null) {
            return false
        }
        return carType.site.service_tags!!.contains(tagBean.title)
    }

    private fun meetPriceRequirement(prices: List<ConditionPriceBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true
        for (priceBean in prices) {
            if (!priceBean.isCheck) {
                continue
            } else {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetPriceRequirement item.isCheck, item = $priceBean")
                if (matchesPrice(carType, priceBean)) {
                    bRet = true
                    break
                }
            }
        }
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("CarTypeListUtil, meetPriceRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesPrice(carType: CartypesBean, priceBean: ConditionPriceBean): Boolean {
        if (carType.site.prices == null) {
            return false
        }
        // The range is half-open: avg_final must be at least min and below max. With ranges 0-200
        // and 200-400, a price of 200 falls only in the second. A site without prices matches no
        // checked range.
        return carType.site.prices!!.avg_final >= priceBean.min && carType.site.prices!!.avg_final < priceBean.max
    }

    /**
     * Reads carType.distance, which holds whatever calculateDistances last stored, or its initial
     * value if that was never run or the coordinates were missing.
     */
    private fun meetDistanceRequirement(distances: List<DistancesBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true
        for (distanceBean in distances) {
            if (!distanceBean.isCheck) {
                continue
            } else {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetDistanceRequirement item.isCheck, item = $distanceBean")
                if (matchesDistance(carType, distanceBean)) {
                    bRet = true
                    break
                }
            }
        }
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("CarTypeListUtil, meetDistanceRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesDistance(carType: CartypesBean, distanceBean: DistancesBean): Boolean {
        // Unlike the price check, both ends are inclusive: with a range 0 to 3000, distances 0 and
        // 3000 both match, and a value on a shared boundary matches both neighbouring ranges.
        return carType.distance >= distanceBean.min && carType.distance <= distanceBean.max
    }

    /**
     * Passes when no company item is checked or when the site's group_name equals a checked item's
     * title exactly.
     */
    private fun meetCompanyRequirement(companiesCheck: List<ItemCheckStringBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true
        for (companyBean in companiesCheck) {
            if (!companyBean.isCheck) {
                continue
            } else {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetCompanyRequirement item.isCheck, item = $companyBean")
                if (matchesCompany(carType, companyBean)) {
                    bRet = true
                    break
                }
            }
        }
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("CarTypeListUtil, meetCompanyRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesCompany(carType: CartypesBean, companyBean: ItemCheckStringBean): Boolean {
        return companyBean.title == carType.site.group_name
    }

    private fun meetCapacitiesRequirement(capacities: List<CapacitiesBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true
        for (capacityBean in capacities) {
            if (!capacityBean.isCheck) {
                continue
            } else {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetCapacitiesRequirement item.isCheck, item = $capacityBean")
                if (matchesCapacity(carType, capacityBean)) {
                    bRet = true
                    break
                }
            }
        }
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("CarTypeListUtil, meetCapacitiesRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesCapacity(carType: CartypesBean, capacityBean: CapacitiesBean): Boolean {
        // Inclusive on both ends, like the distance check: a range 5 to 7 accepts capacities 5, 6
        // and 7.
        return carType.capacity >= capacityBean.min && carType.capacity <= capacityBean.max
    }

    private fun meetBrandRequirement(brands: List<BrandsBean>, carType: CartypesBean): Boolean {
        var bRet = false
        var noitem = true
        for (brandBean in brands) {
            if (!brandBean.isCheck) {
                continue
            } else {
                noitem = false
                logIfNotDebug("CarTypeListUtil,meetBrandRequirement item.isCheck, item = $brandBean")
                if (matchesBrand(carType, brandBean)) {
                    bRet = true
                    break
                }
            }
        }
        if (noitem) {
            bRet = true
        }
        logIfNotDebug("meetBrandRequirement,bRet = $bRet")
        return bRet
    }

    private fun matchesBrand(carType: CartypesBean, brandBean: BrandsBean): Boolean {
        // Matches on exact, case-sensitive brand_name equality, so any spelling difference keeps a
        // car type out.
        return carType.brand_name == brandBean.brand_name
    }

    /**
     * Groups offers by the pair car_type_id and is_thumb. An offer joins the first group with the
     * same pair; otherwise it starts a new group at the end of the list. The same car type with
     * differing is_thumb therefore appears as two groups, and the first offer of a group stays as
     * its cartypesBean.
     */
    private fun addToSortedList(carType: CartypesBean, totalSortedCarTypes: ArrayList<CartypesSortedBean>) {
        //下面代码直接分配好车型了。
        for (tmpCarTypesSortedBean in totalSortedCarTypes) {
            if (carType.car_type_id == tmpCarTypesSortedBean.cartypesBean.car_type_id && carType.is_thumb == tmpCarTypesSortedBean.cartypesBean.is_thumb) {
                // allSites is created before addSiteStats appends to it, since addSiteStats adds
                // without a null check.
                if (tmpCarTypesSortedBean.allSites == null) {
                    tmpCarTypesSortedBean.allSites = ArrayList()
                }

                addSiteStats(tmpCarTypesSortedBean, carType)
                return
            }
        }
        val carTypeSelected = CartypesSortedBean()
        carTypeSelected.cartypesBean = carType

        if (carTypeSelected.allSites == null) {
            carTypeSelected.allSites = ArrayList()
        }

        addSiteStats(carTypeSelected, carType)
        totalSortedCarTypes.add(carTypeSelected)
    }

    /**
     * Folds one offer into its group's aggregates: lowest price and distance, and highest rating,
     * rating count, sequence and rent count. These are the fields the group comparators sort on.
     */
    private fun addSiteStats(tmpCarTypesSortedBean: CartypesSortedBean, carType: CartypesBean) {
        // Only sites with prices update the aggregates. The site is still appended below, so it is
        // listed in allSites without affecting the group's sort keys.
        if (carType.site?.prices != null) {
            val finalPrice = carType.site.prices!!.avg_final
            // A stored minPrice of zero or below counts as not yet set, so the first priced site
            // always sets it; after that, only a lower price replaces it. For prices 120, 90, 150
            // the result is 90.
            if (finalPrice < tmpCarTypesSortedBean.minPrice || tmpCarTypesSortedBean.minPrice <= 0) {
                tmpCarTypesSortedBean.minPrice = finalPrice
            }

            // Same rule for minDistance, read from carType.distance.
            if (carType.distance < tmpCarTypesSortedBean.minDistance || tmpCarTypesSortedBean.minDistance <= 0) {
                tmpCarTypesSortedBean.minDistance = carType.distance
            }

            if (carType.site.mark != null) {
                val afterRate = carType.site.mark!!.getRate()
                if (afterRate > tmpCarTypesSortedBean.maxrate) {
                    tmpCarTypesSortedBean.maxrate = afterRate.toFloat()
                }

                val afterRateNum = carType.site.mark!!.getNum()
                if (afterRateNum > tmpCarTypesSortedBean.maxRateNum) {
                    tmpCarTypesSortedBean.maxRateNum = afterRateNum
                }
            }

            if (carType.site.sequence > tmpCarTypesSortedBean.maxSequence) {
                tmpCarTypesSortedBean.maxSequence = carType.site.sequence
            }

            if (carType.site.rent_num > tmpCarTypesSortedBean.maxRentNum) {
                tmpCarTypesSortedBean.maxRentNum = carType.site.rent_num
            }

            // Called for every priced site. Because all offers in one group share is_thumb, each
            // call stores the same value.
            tmpCarTypesSortedBean.setIsRecommend(carType.is_thumb)
        }

        tmpCarTypesSortedBean.allSites.add(carType.site)
    }

    /**
     * Looks only at the first icon tag and compares it to a fixed string. A null site, null tags
     * or an empty tag list give false, and TextUtils.equals tolerates a null first tag.
     */
    private fun hasBrandIconTag(siteBeanModel: SiteBean?): Boolean {
        val len = siteBeanModel?.icon_tags?.size?:0
        return len > 0 && TextUtils.equals(siteBeanModel?.icon_tags?.get(0), "品牌")
    }

    /**
     * Returns only -1, 0 or 1, as compareInt does, which keeps each weighted term in the
     * comparators within its own weight.
     */
    private fun compareFloat(lhs: Float, rhs: Float): Int {
        return if (lhs > rhs) 1 else if (lhs == rhs) 0 else -1
    }

    private fun compareInt(lhs: Int, rhs: Int): Int {
        return if (lhs > rhs) 1 else if (lhs == rhs) 0 else -1
    }

    /**
     * Order for orderType 0: higher getIsRecommend first, then higher maxSequence, lower minPrice,
     * lower minDistance, higher maxrate and higher maxRateNum. The lower terms add at most 11111,
     * below 100000, so the first differing key sets the sign. Example: equal recommend, lhs
     * maxSequence 5 against 3, lhs pricier gives -10000 + 1000 = -9000, so lhs still sorts first.
     */
    private val recommendComparator = Comparator<CartypesSortedBean> {lhs, rhs ->
            var ret = 0
            // 专属车行
            ret = ret + -1 * compareInt(lhs.getIsRecommend(), rhs.getIsRecommend()) * 100000

            // 推荐车行
            ret = ret + -1 * compareInt(lhs.maxSequence, rhs.maxSequence) * 10000

            //降价优惠
            ret = ret + compareInt(lhs.minPrice, rhs.minPrice) * 1000

            // 距离排序
            ret = ret + compareInt(lhs.minDistance, rhs.minDistance) * 100

            // 好评率排序
            ret = ret + -1 * compareFloat(lhs.maxrate, rhs.maxrate) * 10

            // 评价数量
            ret + -1 * compareInt(lhs.maxRateNum, rhs.maxRateNum)
        }

    /**
     * Site order for orderType 0: higher sequence first, then lower avg_final, lower distance,
     * higher rate and higher mark count. Every site compared must have non-null prices and mark,
     * here and in the other site comparators, because both are read with !!.
     */
    private val sequenceSiteComparator = Comparator<SiteBean> {lhs, rhs ->
        var ret = 0
        // 车行序号
        ret = ret + -1 * compareInt(lhs.sequence, rhs.sequence) * 10000

        //价格排序
        ret = ret + compareInt(lhs.prices!!.avg_final, rhs.prices!!.avg_final) * 1000

        // 距离排序
        ret = ret + compareInt(lhs.distance, rhs.distance) * 100

        // 好评率排序
        ret = ret + -1 * compareFloat(lhs.mark!!.getRate().toFloat(), rhs.mark!!.getRate().toFloat()) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.mark!!.getNum(), rhs.mark!!.getNum())
    }

    /**
     * Order for orderType 2: lowest minPrice first, with maxSequence, minDistance, maxrate and
     * maxRateNum as successive tie-breakers; 10000 outweighs the 1111 the lower terms can add.
     */
    private val minPriceComparator = Comparator<CartypesSortedBean> {lhs, rhs ->
            var ret = 0
            // 价格排序

            ret = ret + compareInt(lhs.minPrice, rhs.minPrice) * 10000

            // 推荐车行
            ret = ret + -1 * compareInt(lhs.maxSequence, rhs.maxSequence) * 1000

            // 距离排序
            ret = ret + compareInt(lhs.minDistance, rhs.minDistance) * 100

            // 好评率排序
            ret = ret + -1 * compareFloat(lhs.maxrate, rhs.maxrate) * 10

            // 评价数量
            ret + -1 * compareInt(lhs.maxRateNum, rhs.maxRateNum)
        }

    /**
     * Sites by lowest avg_final, then distance, rate and mark count; unlike the sequence
     * comparator, sequence plays no part here.
     */
    private val priceSiteComparator = Comparator<SiteBean> {lhs, rhs ->
        var ret = 0
        //价格排序
        ret = ret + compareInt(lhs.prices!!.avg_final, rhs.prices!!.avg_final) * 1000

        // 距离排序
        ret = ret + compareInt(lhs.distance, rhs.distance) * 100

        // 好评率排序
        ret = ret + -1 * compareFloat(lhs.mark!!.getRate().toFloat(), rhs.mark!!.getRate().toFloat()) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.mark!!.getNum(), rhs.mark!!.getNum())
    }

    /**
     * Order for orderType 3: nearest minDistance first, then higher maxSequence, lower minPrice,
     * higher maxrate and higher maxRateNum.
     */
    private val minDistanceComparator = Comparator<CartypesSortedBean> {lhs, rhs ->
            var ret = 0
            ret = ret + compareInt(lhs.minDistance, rhs.minDistance) * 10000

            // 推荐车行
            ret = ret + -1 * compareInt(lhs.maxSequence, rhs.maxSequence) * 1000

            // 价格排序
            ret = ret + compareInt(lhs.minPrice, rhs.minPrice) * 100

            // 好评率排序
            ret = ret + -1 * compareFloat(lhs.maxrate, rhs.maxrate) * 10

            // 评价数量
            ret + -1 * compareInt(lhs.maxRateNum, rhs.maxRateNum)
        }

    /**
     * Sites nearest first; among equal distances, a higher sequence wins before price is
     * considered.
     */
    private val distanceSiteComparator = Comparator<SiteBean> {lhs, rhs ->
        var ret = 0
        //距离排序
        ret = ret + compareInt(lhs.distance, rhs.distance) * 10000

        // 车行序号
        ret = ret + -1 * compareInt(lhs.sequence, rhs.sequence) * 1000

        //价格排序
        ret = ret + compareInt(lhs.prices!!.avg_final, rhs.prices!!.avg_final) * 100

        // 好评率排序
        ret = ret + -1 * compareFloat(lhs.mark!!.getRate().toFloat(), rhs.mark!!.getRate().toFloat()) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.mark!!.getNum(), rhs.mark!!.getNum())
    }

    /**
     * Order for orderType 4: highest maxrate first. maxRateNum comes last here with weight 1,
     * after sequence, price and distance.
     */
    private val maxRateComparator = Comparator<CartypesSortedBean> { lhs, rhs ->
        var ret = 0
        //好评率排序
        ret = ret + -1 * compareFloat(lhs.maxrate, rhs.maxrate) * 10000

        // 推荐车行
        ret = ret + -1 * compareInt(lhs.maxSequence, rhs.maxSequence) * 1000

        // 价格排序
        ret = ret + compareInt(lhs.minPrice, rhs.minPrice) * 100

        // 距离排序
        ret = ret + compareInt(lhs.minDistance, rhs.minDistance) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.maxRateNum, rhs.maxRateNum)
    }

    /**
     * Sites by highest mark rate, then higher sequence, lower price, lower distance and higher
     * mark count.
     */
    private val markRateSiteComparator = Comparator<SiteBean> {lhs, rhs ->
        var ret = 0
        //好评率排序
        ret = ret + -1 * compareFloat(lhs.mark!!.getRate().toFloat(), rhs.mark!!.getRate().toFloat()) * 10000

        // 车行序号
        ret = ret + -1 * compareInt(lhs.sequence, rhs.sequence) * 1000

        //价格排序
        ret = ret + compareInt(lhs.prices!!.avg_final, rhs.prices!!.avg_final) * 100

        // 距离排序
        ret = ret + compareInt(lhs.distance, rhs.distance) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.mark!!.getNum(), rhs.mark!!.getNum())
    }

    /**
     * Order for orderType 5: most ratings first, with maxrate moved to the final tie-breaker.
     */
    private val maxRateNumComparator = Comparator<CartypesSortedBean> { lhs, rhs ->
        var ret = 0
        //评价数量
        ret = ret + -1 * compareInt(lhs.maxRateNum, rhs.maxRateNum) * 10000

        // 推荐车行
        ret = ret + -1 * compareInt(lhs.maxSequence, rhs.maxSequence) * 1000

        // 价格排序
        ret = ret + compareInt(lhs.minPrice, rhs.minPrice) * 100

        // 距离排序
        ret = ret + compareInt(lhs.minDistance, rhs.minDistance) * 10

        // 好评率排序
        ret + -1 * compareFloat(lhs.maxrate, rhs.maxrate)
    }

    /**
     * Sites by most ratings, with the same tie-breakers in the same order as the group comparator
     * above.
     */
    private val markNumSiteComparator = Comparator<SiteBean> {lhs, rhs ->
        var ret = 0
        // 评价数量
        ret = ret + -1 * compareInt(lhs.mark!!.getNum(), rhs.mark!!.getNum()) * 10000

        // 车行序号
        ret = ret + -1 * compareInt(lhs.sequence, rhs.sequence) * 1000

        //价格排序
        ret = ret + compareInt(lhs.prices!!.avg_final, rhs.prices!!.avg_final) * 100

        // 距离排序
        ret = ret + compareInt(lhs.distance, rhs.distance) * 10

        // 好评率排序
        ret + -1 * compareFloat(lhs.mark!!.getRate().toFloat(), rhs.mark!!.getRate().toFloat())
    }

    /**
     * Order for orderType 1: highest maxRentNum first. It starts ret directly with weight 100000,
     * which exceeds the 11111 the five tie-breakers can add together.
     */
    private val maxRentNumComparator = Comparator<CartypesSortedBean> { lhs, rhs ->
        //累计出租
        var ret = -1 * compareInt(lhs.maxRentNum, rhs.maxRentNum) * 100000

        // 推荐车行
        ret = ret + -1 * compareInt(lhs.maxSequence, rhs.maxSequence) * 10000

        // 价格排序
        ret = ret + compareInt(lhs.minPrice, rhs.minPrice) * 1000

        // 距离排序
        ret = ret + compareInt(lhs.minDistance, rhs.minDistance) * 100

        // 好评率排序
        ret = ret + -1 * compareFloat(lhs.maxrate, rhs.maxrate) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.maxRateNum, rhs.maxRateNum)
    }

    /**
     * Sites by highest rent_num, then higher sequence, lower price, lower distance, higher rate
     * and higher mark count, weighted like maxRentNumComparator.
     */
    private val rentNumSiteComparator = Comparator<SiteBean> {lhs, rhs ->
        var ret = 0
        // 累计出租
        ret = ret + -1 * compareInt(lhs.rent_num, rhs.rent_num) * 100000

        // 车行序号
        ret = ret + -1 * compareInt(lhs.sequence, rhs.sequence) * 10000

        //价格排序
        ret = ret + compareInt(lhs.prices!!.avg_final, rhs.prices!!.avg_final) * 1000

        // 距离排序
        ret = ret + compareInt(lhs.distance, rhs.distance) * 100

        // 好评率排序
        ret = ret + -1 * compareFloat(lhs.mark!!.getRate().toFloat(), rhs.mark!!.getRate().toFloat()) * 10

        // 评价数量
        ret + -1 * compareInt(lhs.mark!!.getNum(), rhs.mark!!.getNum())
    }
}
