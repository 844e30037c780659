/*
 * Declares the subway screen's view and presenter contracts, adding nothing beyond their base
 * interfaces.
 */
package com.valsatro.monkeyking.mvpactivity.subway

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface SubwayContract {
    interface View2: LoadingToastView{

    }
    interface Presenter : ErrorHandler{

    }
}
