/*
 * Declares the cost screen's view, adding nothing to LoadingToastView.
 */
package com.valsatro.monkeyking.mvpactivity.cost

import com.valsatro.library.base.LoadingToastView

interface CostContract {

    interface CostView: LoadingToastView {

    }

}
