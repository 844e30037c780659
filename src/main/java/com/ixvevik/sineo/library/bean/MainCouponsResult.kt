/*
 * Result wrapping a nullable ArrayList of BannerBean entries under activities, which toString
 * prints.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BannerBean
import com.valsatro.monkeyking.bean.BaseResult
import java.util.ArrayList

class MainCouponsResult : BaseResult() {


    var activities: ArrayList<BannerBean>? = null

    override fun toString(): String {
        return "MainCouponsResult(activities=$activities)"
    }


}
