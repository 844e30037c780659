/*
 * Declares the contract between the city-switching screen and its presenter: CityView extends
 * LoadingToastView with callbacks for the full list, hot cities, letter groups, province groups
 * and a manually picked city, while Presenter adds only ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.city

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.bean.ProvinceBean
import java.util.ArrayList
import java.util.HashMap

/**
 * 城市切换  中间层
 *
 */
interface CityContract : LoadingToastView {
    /**
     * Implemented by the screen; CityPresenter calls these after a load succeeds, and calls
     * showSelectedCity when a city tag is clicked.
     */
    interface CityView : LoadingToastView
    {
        /**
         * 填充所有城市列表
         */
        fun showCfgCitys(cfgCitys : ArrayList<CfgCitysResult>?)
        /**
         * 填充按首字母分组的城市列表
         */
        fun showCityIndex(firstLetters:ArrayList<String>,cityMapByIndex:HashMap<String,ArrayList<CfgCitysResult>>)

        /**
         * 填充首字母索引
         */
        fun showLetters(firstLetters:ArrayList<String>)

        /**
         * 填充省份及其城市列表
         */
        fun showProvinces(provinceList:ArrayList<ProvinceBean>?,cityMapByProvinceId:HashMap<String,ArrayList<CfgCitysResult>>)

        /**
         * 填充热门城市列表
         */
        fun showHotCities(hot_citys: ArrayList<CfgCitysResult>?)

        /**
         * 手动选择城市
         */
        fun showSelectedCity(selectCity:CfgCitysResult)
    }

    /**
     * B层  business model
     */
    interface Presenter : ErrorHandler
}
