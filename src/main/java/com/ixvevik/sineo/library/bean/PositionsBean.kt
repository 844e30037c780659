/*
 * Holds the position and p_position codes with their names, plus an optional list of TypesBean
 * entries.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean
import java.util.ArrayList

class PositionsBean : BaseBean() {
    var p_position: String? = null
    var types: ArrayList<TypesBean>? = null
    var p_position_name: String? = null
    var position_name: String? = null
    var position: String? = null

    override fun toString(): String {
        return "PositionsBean(p_position=$p_position, types=$types, p_position_name=$p_position_name, position_name=$position_name, position=$position)"
    }


    /**
     * It is declared inner, so each TypesBean keeps a reference to its enclosing PositionsBean and
     * can only be created from an existing one.
     */
    inner class TypesBean : BaseBean() {
        var type: String? = null
        var type_name: String? = null

        override fun toString(): String {
            return "TypesBean(type=$type, type_name=$type_name)"
        }
    }
}
