/*
 * Cost line item with a title, an amount kept as text, and a description.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class CostBean : SerializableBaseBean {
    var title: String? = null
    var cost: String? = null
    var description: String? = null

    /**
     * No-argument constructor that leaves all three fields null.
     */
    constructor() {}
    /**
     * Fills every field, and the third argument goes into description.
     */
    constructor(title: String, cost: String, desc: String) {
        this.title = title
        this.cost = cost
        this.description = desc
    }

    /**
     * Wraps each value in single quotes, so a null value prints as 'null'.
     */
    override fun toString(): String =
        "CostBean{" +
                "title='" + title + '\''.toString() +
                ", cost='" + cost + '\''.toString() +
                ", description='" + description + '\''.toString() +
                '}'
}
