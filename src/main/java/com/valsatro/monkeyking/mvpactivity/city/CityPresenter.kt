/*
 * Fetches the city list, groups it and pushes the results to CityContract.CityView. loadData runs
 * the request on an IO thread, shows the loading dialog on subscribe and hands the result to
 * renderCities on the main thread. renderCities sorts cities by the first character of their code
 * and builds a letter index and a per-province map. fillCityTags builds clickable tags whose
 * MyListener reports the chosen city back to the view.
 */
package com.valsatro.monkeyking.mvpactivity.city

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.bean.CityResult
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

class CityPresenter(context: Context, view: CityContract.CityView) : BasePresenter<CityContract.CityView>(context, view), CityContract.Presenter {
    /**
     * Shared by renderCities, which saves the fetched cities into it, and fillCityTags, which
     * reads the selected city name from it.
     */
    private var cityHelper: UserLocationUtil? = UserLocationUtil(context)

    /**
     * 城市排序 首字母A-Z
     */
    private val cityComparator = Comparator<CfgCitysResult> { lhs, rhs ->
        // 获取城市代码的首字母进行比较
        val compare = lhs.code.substring(0, 1).compareTo(rhs.code.substring(0, 1))
        // Only the first character of code is compared, so a tie returns 0. Collections.sort is
        // stable, so cities with the same first letter keep their response order. An empty code
        // makes substring throw.
        if (compare == 0) {
            lhs.code.substring(0, 1).compareTo(rhs.code.substring(0, 1))
        } else {
            compare
        }
    }

    /**
     * 获取城市列表数据
     */
    fun loadData() {
        val requestBean = BaseRequestBean()
        RetrofitHelper.getInstance(context).getApiService()
                .getCityList(RetrofitHelper.getInstance(context).buildParams(requestBean))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CityResult>(this) {
                    override fun onSuccess(result: CityResult?) {
                        // The dismiss call comes after renderCities returns, so the dialog stays
                        // up while the view is filled.
                        renderCities(result)
                        view.dismissLoadingDialog()
                    }
                })
    }

    /**
     * 刷新城市列表
     */
    private fun renderCities(result: CityResult?) {
        // The full and hot lists are pushed before the empty check, so a null result still reaches
        // the view as nulls.
        view?.showCfgCitys(result?.cfg_citys)
        view?.showHotCities(result?.hot_citys)
        val allCities = result?.cfg_citys // 所有城市
        val provinceList = result?.provinces // 省份列表
        // With no cities, the letter, index and province callbacks are skipped and nothing is
        // saved.
        if (allCities == null || allCities.size == 0) return

        val firstLetters = ArrayList<String>()  // 有多少个首字母
        val cityMapByIndex = HashMap<String, ArrayList<CfgCitysResult>>()
        val cityMapByProvinceId = HashMap<String, ArrayList<CfgCitysResult>>()

        cityHelper?.saveCfgCities(allCities) // 保存所有城市

        // The response list is sorted in place, and equal letters end up next to each other, so
        // firstLetters comes out in ascending order with no repeats. Example: codes bj, sh, bd
        // sort to bj, bd, sh, giving letters [b, s], with b→[bj, bd] and s→[sh].
        Collections.sort(allCities, cityComparator)
        for (city in allCities) {
            val code = city.code
            val firstLetter = code.substring(0, 1)
            val provinceId = city.province_id

            // 如果这个城市的首字母不存在，则添加到列表
            if (!firstLetters.contains(firstLetter)) {
                firstLetters.add(firstLetter)
            }

            // 如果城市列表没有这个首字母
            if (!cityMapByIndex.containsKey(firstLetter)) {
                val cities = ArrayList<CfgCitysResult>()
                cities.add(city)
                cityMapByIndex.put(firstLetter, cities)
            } else {
                cityMapByIndex[firstLetter]?.add(city)
            }

            // 如果省份列表没有这个id
            if (!cityMapByProvinceId.containsKey(provinceId)) {
                val cities = ArrayList<CfgCitysResult>()
                cities.add(city)
                cityMapByProvinceId.put(provinceId, cities)
            } else {
                cityMapByProvinceId[provinceId]?.add(city)
            }
        }
        view?.showLetters(firstLetters)
        view?.showCityIndex(firstLetters, cityMapByIndex)
        view?.showProvinces(provinceList, cityMapByProvinceId)
    }

    /**
     * 在 FlexboxLayout 中填充城市标签
     */
    fun fillCityTags(parent: FlexboxLayout, list: ArrayList<CfgCitysResult>?) {
        // Null or empty input returns before removeAllViews, so the tags already in parent stay.
        if (list == null || list.size == 0) return
        parent.removeAllViews()
        for (i in list.indices) {
            val city = list[i]
            // The view is inflated without a parent and added below. The id lookup is
            // force-unwrapped, so the layout must contain that TextView.
            val childView = View.inflate(context, R.layout.item_city_name, null)
            val cityName = childView.findViewById<TextView>(R.id.choose_city_city_item)!!

            //如果当前选择的城市和列表的城市相同则变色
            if (TextUtils.equals(cityHelper?.selectCityName, city.city)) {
                cityName.setTextColor(ContextCompat.getColor(context, R.color.color_4270ed))
            } else {
                cityName.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }
            cityName.text = city.city
            // 点击选择该城市
            cityName.setOnClickListener(MyListener(city))
            parent.addView(childView)
        }
    }

    /**
     * 切换城市内部类
     */
    @NBSInstrumented
    inner class MyListener(private var city: CfgCitysResult) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // The enter/exit calls bracket the view callback, and the click is tracked after exit.
            NBSActionInstrumentation.onClickEventEnter(v, this)
            view?.showSelectedCity(city)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
