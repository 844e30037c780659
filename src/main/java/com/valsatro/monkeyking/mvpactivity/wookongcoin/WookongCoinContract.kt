/*
 * Declares the contract for the coin records screen: the view receives a page of records, or null
 * when loading failed.
 */
package com.valsatro.monkeyking.mvpactivity.wookongcoin

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.GetWkrecordsResult

class WookongCoinContract {
    interface View2 : LoadingToastView{
        /**
         * 记录返回
         * @param result 返回结果
         */
        fun onRecordsLoaded(result: GetWkrecordsResult?)
    }

    interface Presenter:ErrorHandler{

    }
}
