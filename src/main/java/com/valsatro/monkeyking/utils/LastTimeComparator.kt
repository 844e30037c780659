/*
 * Orders ImInfoBean entries by lastTime, newest first, for ChatHelper.sortImInfoList.
 */
package com.valsatro.monkeyking.utils

import com.valsatro.library.bean.ImInfoBean
import com.valsatro.library.util.LogUtil
import java.util.Comparator

object LastTimeComparator : Comparator<ImInfoBean>{
    override fun compare(o1: ImInfoBean, o2: ImInfoBean): Int {
        return compareLastTime(o1, o2)
    }

    fun compareLastTime(lhs: ImInfoBean, rhs: ImInfoBean): Int {
        LogUtil.logIfNotDebug("CarTypeListUtil, siteDefaultComparator, lhs = $lhs")
        val lhsdistance = lhs.lastTime
        val rhsdistance = rhs.lastTime
        // 按最后消息时间降序
        val ltid = if (lhsdistance < rhsdistance) {
            -1
        } else if (lhsdistance == rhsdistance) {
            0
        } else {
            1
        }

        // Negating the ascending result gives descending order: lastTime 200 against 100 yields 1,
        // returned as -1, so 200 sorts first.
        return ltid * -1
    }
}
