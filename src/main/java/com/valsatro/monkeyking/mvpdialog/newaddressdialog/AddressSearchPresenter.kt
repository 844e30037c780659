package com.valsatro.monkeyking.mvpdialog.newaddressdialog

import android.content.Context
import com.amap.api.services.core.PoiItem
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.util.LogUtil

/**
 * Hands a place found by the keyword search (already checked against the service range) back to
 * the dialog, which reports it to its screen.
 */
class AddressSearchPresenter(context: Context, view: AddressSearchContract.IAddressSearchView)
    : BasePresenter<AddressSearchContract.IAddressSearchView>(context, view) {

    fun selectPoi(poiItem: PoiItem, takeOrReturn: Boolean) {
        LogUtil.log("selectPoi, takeOrReturn = $takeOrReturn")
        view.onPoiSelected(poiItem)
    }
}
