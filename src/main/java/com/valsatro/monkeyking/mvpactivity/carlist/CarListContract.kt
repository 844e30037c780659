package com.valsatro.monkeyking.mvpactivity.carlist

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.AdinfoBean
import com.valsatro.library.bean.CarTypesGetListResult
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.ConditionsBean

interface CarListContract {

    /**
     * Screen callbacks driven by CarListPresenter. Every argument may be null, so an
     * implementation must cope with a missing response or a missing part of one.
     */
    interface View2 : LoadingToastView {
        fun showCarTypesResult(data: CarTypesGetListResult?)
        fun showCarTypes(datas: List<CartypesBean>?, app_msg: String?)
        fun showActivities(datas: List<ActivitiesBean>?)
        fun showAdInfo(bean: AdinfoBean?)
        fun showConditions(list: ConditionsBean?)
    }

    /**
     * Adds nothing of its own beyond what ErrorHandler declares.
     */
    interface Presenter : ErrorHandler {

    }
}
