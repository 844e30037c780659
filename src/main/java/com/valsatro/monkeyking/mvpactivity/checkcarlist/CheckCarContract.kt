/*
 * Declares the callbacks the check-car presenter uses to render a take-car or return-car
 * inspection: mileage and fuel text, accessories, fuel and front photos, inspection images, and
 * whether return data exists.
 */
package com.valsatro.monkeyking.mvpactivity.checkcarlist

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.ValidatesBean

interface CheckCarContract : LoadingToastView {
    interface CheckCarView : LoadingToastView {
        fun setMilesFeulView(milesName: String, miles: String, feulName: String, feul: String)

        fun setCarThingsView(accessoriesList: List<String>?)

        fun setFeulFrontImgView(fuel_url: String?, front_url: String?)

        fun setCheckCarImagesView(isTakeCar: Boolean, validatesList: List<ValidatesBean>?)

        /**
         * The presenter passes false when the order has no return-car record.
         */
        fun isHasReturnData(b: Boolean)
    }
}
