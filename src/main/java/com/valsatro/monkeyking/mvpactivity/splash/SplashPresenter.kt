/*
 * Decides what the splash screen shows. With a saved city name, it requests ads for that city's id
 * and shows the first one. Without a city name, and on every empty or failed response, it sends
 * the view to the main screen. The request runs on an IO thread, and results are delivered on the
 * main thread. start is the entry point, and requestAdInfo is reached only from it.
 */
package com.valsatro.monkeyking.mvpactivity.splash

import android.content.Context
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AdInfoRequest
import com.valsatro.library.bean.AdInfoResult
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SplashPresenter(context: Context, view: SplashContract.SplashView) : BasePresenter<SplashContract.SplashView>(context, view), SplashContract.SplashPresenterMarker {

    fun start() {
        LogUtil.logIfNotDebug("getAdInfo")
        val city_name = UserLocationUtil(context).selectCityName
        // A null or empty city name skips the network call and navigates at once.
        if (city_name != null && city_name.isNotEmpty()) {
            requestAdInfo(UserLocationUtil(context).findCityId(city_name).toInt())
        } else {
            view.navigateToMain()
        }
    }

    private fun requestAdInfo(cityId: Int) {
        LogUtil.logIfNotDebug("getAdNet")
        val request = AdInfoRequest()
        request.city_id = cityId
        request.type = "START_ANIMATION"
        // Request parameters come from buildParams on the filled AdInfoRequest, and the observer
        // is bound to this presenter as its ErrorHandler.
        RetrofitHelper.getInstance(context).apiService
                .getAdBannerInfo(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(SplashDisposableConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<AdInfoResult>(this@SplashPresenter) {
                    override fun onSuccess(result: AdInfoResult?) {
                        LogUtil.logIfNotDebug("getAdNet onSuccess")
                        val list = result?.adinfo
                        // Only the first ad is used: with three ads, list[0] is shown and the
                        // other two are ignored. A null result or an empty list goes to the main
                        // screen instead.
                        if (list != null && list.size > 0) {
                            view.showAd(list[0])
                        } else {
                            view.navigateToMain()
                        }
                    }

                    // Both the ApiException path and the generic error path end on the main
                    // screen, so a failed request does not leave the splash showing.
                    override fun showError(exception: ApiException) {
                        LogUtil.logIfNotDebug("getAdNet apiException")
                        view.navigateToMain()
                    }

                    override fun onError(e: Throwable) {
                        LogUtil.logIfNotDebug("getAdNet onError")
                        view.navigateToMain()
                    }
                })
    }

    // Does nothing when the request is subscribed.
    private object SplashDisposableConsumer : Consumer<Disposable?> {

        override fun accept(t: Disposable?) {
        }
    }
}
