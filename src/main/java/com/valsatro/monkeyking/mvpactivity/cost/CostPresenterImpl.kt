/*
 * Presenter for the cost screen; it only binds context and view through BasePresenter.
 */
package com.valsatro.monkeyking.mvpactivity.cost

import android.content.Context
import com.valsatro.library.base.BasePresenter

class CostPresenterImpl(context: Context, view: CostContract.CostView)
    : BasePresenter<CostContract.CostView>(context, view) {

    companion object
}
