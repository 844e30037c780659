/*
 * Orders CfgCitysResult items by the first character of code alone, so cities sharing that
 * character compare as equal; an empty code makes substring throw.
 */
package com.valsatro.monkeyking.mvpactivity.choosecity

import com.ixvevik.sineo.library.bean.CfgCitysResult

/**
 * 按城市编码首字母排序
 */
object CityCodeComparator : Comparator<CfgCitysResult> {
    override fun compare(lhs: CfgCitysResult, rhs: CfgCitysResult): Int {
        return compareByInitial(lhs, rhs)
    }

    private fun compareByInitial(lhs: CfgCitysResult, rhs: CfgCitysResult): Int {
        val compareTo = lhs.code.substring(0, 1).compareTo(rhs.code.substring(0, 1))
        return if (compareTo == 0) {
            lhs.code.substring(0, 1).compareTo(rhs.code.substring(0, 1))
        } else compareTo
    }
}
