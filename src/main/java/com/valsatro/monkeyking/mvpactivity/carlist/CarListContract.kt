/*
 * Declares the contract between the car list screen and its presenter. View2 receives everything
 * the presenter computes: conditions, categories, activities, the ad, rental times, the return
 * place, the recommendation state, the car list and its counts. It also inherits whatever
 * LoadingToastView declares. Presenter adds nothing beyond ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.carlist

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.AdinfoBean
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CartypesSortedBean
import com.valsatro.library.bean.CategoriesBean
import com.valsatro.library.bean.ConditionsBean

interface CarListContract {

    interface View2 : LoadingToastView {
        fun showCarTypes(items: List<CategoriesBean>?, shownType: String?)
        fun showActivities(datas: List<ActivitiesBean>?)
        fun showAdInfo(bean: AdinfoBean?)
        fun showConditions(list: ConditionsBean?)
        fun showRentTimes(start: String?, end: String?, duration: String?)
        fun showReturnInfo(check: String?, site: String?)
        fun showRecommend(isSupport: Boolean, isRent: Boolean, description: String, recommendTitle: String)
        fun showCarList(items: List<CartypesSortedBean>?)
        /**
         * Receives the unfiltered car list, not just the cars being shown.
         */
        fun showCarCount(cars: List<CartypesBean>?)
        fun showNoCarList(visible: Boolean, hint: String?)
        fun setFilterIndicatorVisible(show: Boolean)
        fun setRedPacketVisible(visible: Boolean)
        /**
         * This is the one place the presenter reads from the view. The index is fetched on each
         * redraw and passed to CarTypeListUtil.sortCarTypes.
         */
        fun getSortIndex(): Int
    }

    interface Presenter : ErrorHandler {

    }
}
