/*
 * Fetches the configured city list from the server and caches it through UserLocationUtil. The
 * request is built from an empty BaseRequestBean and runs on the io scheduler, and its result is
 * handled on the Android main thread. Errors go to this presenter, which ResultObserver receives
 * as its ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip

import android.content.Context
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.CityResult
import com.valsatro.library.util.UserLocationUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainPresenter(context: Context, view: MainContract.MainView) : BasePresenter<MainContract.MainView>(context, view), MainContract.MainPresenterContract {

    // Requests the configured city list and stores it locally
    fun openNetworkSettings() {
        val loginBean = BaseRequestBean()
        RetrofitHelper.getInstance(context).apiService.getCityList(RetrofitHelper.getInstance(context).buildParams(loginBean)).subscribeOn(Schedulers.io()).doOnSubscribe { }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<CityResult>(this) {
            override fun onSuccess(result: CityResult?) {
                val cfgCityInfos = result?.cfg_citys
                // A null or empty list is not saved, so whatever cities were saved before stay in
                // place.
                if (cfgCityInfos != null) {
                    if (cfgCityInfos.size > 0) {
                        UserLocationUtil(context).saveCfgCities(cfgCityInfos)
                    }
                }
            }

        })
    }
}
