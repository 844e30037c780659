/*
 * Declares the home screen's contract. The view side receives themes, banners, entry pictures,
 * version data and coupon pictures, and gets signals for download completion and pickup address
 * change. The presenter side only inherits ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.main

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.OtherDialogView
import com.valsatro.library.bean.AndroidBean
import com.valsatro.library.bean.BannerBean
import com.valsatro.library.bean.PicUrlBean
import com.valsatro.monkeyking.bean.HomeTheme

interface MainContract {
    interface MainView : OtherDialogView {
        /**
         * Most setters take nullable lists, so each view implementation decides what a null list
         * means.
         */
        fun setMainFragmentTheme(arrayList: ArrayList<HomeTheme>?)
        fun setMainFragmentBanner(arrayList: ArrayList<BannerBean>?)
        fun setMainFragmentWay(arrayList: ArrayList<PicUrlBean>?)
        fun setDownloadCompleted()
        fun checkVersion(androidBean: AndroidBean?)

        fun showCouponsDialog(activities: ArrayList<PicUrlBean>)

        fun changeUserGetCarAddress()
    }

    interface MainPresenterContract : ErrorHandler
}
