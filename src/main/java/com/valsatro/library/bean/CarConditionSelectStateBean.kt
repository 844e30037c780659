/*
 * Holds whether a car condition is selected and, optionally, one Boolean per series; toString
 * labels that list isSeriesSelected, not seriesSelectState.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class CarConditionSelectStateBean : SerializableBaseBean() {

    var isSelected: Boolean = false

    var seriesSelectState: List<Boolean>? = null

    override fun toString(): String {
        return "CarConditionSelectStateBean(isSelected=$isSelected, isSeriesSelected=$seriesSelectState)"
    }
}
