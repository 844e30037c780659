/*
 * Declares the contract for the address search screen: the presenter pushes history, search
 * results, input text and visibility into View2, and hands back the chosen POI.
 */
package com.valsatro.monkeyking.mvpactivity.searchaddress

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PoiInfoBean

class SearchAddressContract {
    interface View2 : LoadingToastView {
        fun returnPoi(poiInfoBean: PoiInfoBean?)

        fun showHistoryAddresses(addresses: ArrayList<String>)
        fun showSearchResults(results: List<PoiInfoBean>)
        fun fillInputText(s: String)

        /**
         * Callers pass View.VISIBLE or View.GONE.
         */
        fun setResultVisibility(visible: Int)
        fun setHistoryVisibility(visible: Int)
    }

    interface Presenter :ErrorHandler{

    }
}
