/*
 * Loads the city mall list for the chosen pickup or return city and opens the subway list screen.
 * loadCityMall must succeed first, because it fills cityMallResult. openSubwayList reads that
 * field and does nothing while it or its subways are null. The subway list travels over
 * LiveDataBus under "SUBWAY_LIST", and the chosen direction travels as an intent extra. When the
 * subway screen returns RESULT_OK, onActivityResult closes this screen as well.
 */
package com.valsatro.monkeyking.mvpactivity.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CityMallRequestBean
import com.valsatro.library.bean.CityMallResult
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.mvpactivity.subway.SubwayListActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddressPresenter(context: Context, view: AddressContract.View2) : BasePresenter<AddressContract.View2>(context, view), AddressContract.Presenter {


    /**
     * Last non-null city mall response; it is replaced only by a successful loadCityMall.
     */
    private var cityMallResult: CityMallResult? = null


    /**
     * Starts the subway screen with request code 1. The context must be an Activity, or the cast
     * below throws ClassCastException.
     */
    fun openSubwayList(isTakeOrReturn: Boolean){
        if (cityMallResult != null && cityMallResult!!.subways!=null) {
            val intent = Intent(context, SubwayListActivity::class.java)
            intent.putExtra("IS_TAKE_OR_RETURN",isTakeOrReturn)
            // the subway list is handed over through the bus instead of the intent extras
            LiveDataBus.get().with("SUBWAY_LIST").postValue(cityMallResult?.subways ?: throw NullPointerException())
            (context as Activity).startActivityForResult(intent, 1)
        }
    }


    /**
     * Ignores requestCode and data, so any RESULT_OK finishes this Activity; every other result
     * code returns Unit and does nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = if (resultCode == Activity.RESULT_OK){
        (context as Activity).finish()
    } else{
        Unit
    }

    fun loadCityMall(isTakeOrReturn: Boolean) {
        val bean = CityMallRequestBean()

        val userLocation = UserLocationUtil(context)
        // false selects selectCityName and true selects returnCityName from UserLocationUtil.
        bean.city_name = if (!isTakeOrReturn) userLocation.selectCityName else userLocation.returnCityName

        val retrofitHelper = RetrofitHelper.getInstance(context)
        val mallService = retrofitHelper.getApiService()
        val cityMall = mallService.getBdCityMallList(RetrofitHelper.getInstance(context).buildParams(bean))
        cityMall
                .subscribeOn(Schedulers.io())
                .doOnSubscribe (Consumer<Any> { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CityMallResult>(this){
                    override fun onSuccess(result: CityMallResult?) {
                        LogUtil.logIfNotDebug( "response =$result")
                        // A null result keeps the previous cache and shows nothing, but the dialog
                        // is still dismissed below.
                        if (result != null) {
                            cityMallResult = result
                            view.showCityMall(result)
                        }
                        view.dismissLoadingDialog()
                    }
                } )
    }

}
