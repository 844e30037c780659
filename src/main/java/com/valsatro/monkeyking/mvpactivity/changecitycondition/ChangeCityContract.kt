/*
 * Groups the change-city screen's view and presenter roles, each of which only extends a base
 * interface.
 */
package com.valsatro.monkeyking.mvpactivity.changecitycondition

import com.valsatro.library.base.ErrorHandler
import com.valsatro.monkeyking.view.CarRentalView

interface ChangeCityContract {
    interface View2  :CarRentalView

    interface Presenter : ErrorHandler
}
