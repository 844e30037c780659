package com.valsatro.monkeyking.mvpactivity.bizdistrict

import com.ixvevik.sineo.library.bean.BizDistrictResult

/**
 * The business districts of the pick-up city (the old home's address field and the district screen).
 */
interface BizDistrictContract {
    interface BizDistrictView {
        fun onBizDistrictResult(result: BizDistrictResult)
        /** No answer, or an unreadable one. */
        fun onBizDistrictError()
    }
}
