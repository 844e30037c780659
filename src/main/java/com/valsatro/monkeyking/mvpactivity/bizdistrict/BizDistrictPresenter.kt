package com.valsatro.monkeyking.mvpactivity.bizdistrict

import android.content.Context
import com.ixvevik.sineo.library.bean.BizDistrictRequest
import com.ixvevik.sineo.library.bean.BizDistrictResult
import com.ixvevik.sineo.library.callback.HttpCallback
import com.ixvevik.sineo.library.net.HttpRequest

/**
 * Loads a city's business districts over the older request layer and answers the view on the main
 * thread.
 */
class BizDistrictPresenter(private val context: Context, private val view: BizDistrictContract.BizDistrictView) {

    fun loadBizDistricts(request: BizDistrictRequest) {
        HttpRequest(context, BizDistrictResult::class.java, object : HttpCallback {
            override fun onSuccess(result: Any) {
                view.onBizDistrictResult(result as BizDistrictResult)
            }

            override fun onFailure(code: Int) {
                view.onBizDistrictError()
            }
        }).send(request)
    }
}
