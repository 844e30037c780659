package com.valsatro.monkeyking.listener

/**
 * Choices of the order form's deposit (widget.PrepaidDepositView): credit card pre-authorisation
 * (creditInfo = whether it may be used), credit (Zhima) or cash mode, the pay type, and a change that
 * needs a new price.
 */
interface DepositListener {
    fun onPayButtonClick(creditInfo: Int)

    fun onRefresh()

    fun onCreditModeSelected()

    fun onCashModeSelected()

    fun onPayTypeSelected(btnName: String)
}
