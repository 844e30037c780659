/*
 * The one callback the address search presenter makes: handing back the chosen place.
 */
package com.valsatro.monkeyking.mvpdialog.newaddressdialog

import com.amap.api.services.core.PoiItem
import com.valsatro.library.base.LoadingToastView

interface AddressSearchContract {

    interface IAddressSearchView : LoadingToastView {
        fun onPoiSelected(poiItem: PoiItem)
    }
}
