/*
 * Binds the subway view to a presenter that adds no behavior beyond BasePresenter and the subway
 * contract.
 */
package com.valsatro.monkeyking.mvpactivity.subway

import android.content.Context
import com.valsatro.library.base.BasePresenter

class SubwayPresenter(context: Context, view: SubwayContract.View2) : BasePresenter<SubwayContract.View2>(context, view), SubwayContract.Presenter
