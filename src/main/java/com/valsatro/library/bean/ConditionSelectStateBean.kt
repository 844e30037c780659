/*
 * Stores which filter options are selected, with one list for each filter group: brands, service
 * tags, companies, prices, distances, capacities and transmissions. All lists are private, start
 * as null and have no accessors here, so only toString in this class reads them.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class ConditionSelectStateBean : SerializableBaseBean() {
    private var brandSelectState: List<Boolean>? = null
    private var serviceTagsSelectState: List<Boolean>? = null
    private var companiesSelectState: List<Boolean>? = null
    /**
     * Unlike the other groups, prices keep a CarConditionSelectStateBean for each entry rather
     * than a Boolean.
     */
    private var pricesSelectState: List<CarConditionSelectStateBean>? = null
    private var distancesSelectState: List<Boolean>? = null
    private var capacitiesSelectState: List<Boolean>? = null
    private var transmissionsSelectState: List<Boolean>? = null

    override fun toString(): String =
        "ConditionSelectStateBean(brandSelectState=$brandSelectState, serviceTagsSelectState=$serviceTagsSelectState, companiesSelectState=$companiesSelectState, pricesSelectState=$pricesSelectState, distancesSelectState=$distancesSelectState, capacitiesSelectState=$capacitiesSelectState, transmissionsSelectState=$transmissionsSelectState)"
}
