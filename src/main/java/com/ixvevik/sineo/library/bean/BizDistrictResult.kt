/*
 * Holds a city's districts as nested Serializable classes. The result holds groups, each group
 * holds its districts, and each district carries an optional LocationBean.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.LocationBean
import java.io.Serializable

/**
 * The business districts of a city, one group per kind (商圈, 机场, 火车站...).
 */
class BizDistrictResult : Serializable {
    var city_id: Int = 0
    var types: ArrayList<TypesBean>? = null

    class TypesBean : Serializable {
        var type: String? = null
        var type_name: String? = null
        var icon_url: String? = null
        /**
         * Starts empty rather than null, so it can be iterated without a null check; types above
         * may still be null.
         */
        var biz_districts: ArrayList<BizDistrictsBean> = ArrayList()

        class BizDistrictsBean : Serializable {
            var id: Int = 0
            var name: String? = null
            var type: String? = null
            var location: LocationBean? = null
        }
    }
}
