package com.valsatro.monkeyking.listener

import com.valsatro.library.bean.BaseUrlBean

/**
 * Events of the fee breakdown (widget.BasicFeeView): a rule link was tapped, or a discount choice changed
 * so that the price must be calculated again.
 */
interface BasicFeeListener {
    fun onBaseUrlSelected(baseUrlBean: BaseUrlBean)

    fun onRefresh()
}
