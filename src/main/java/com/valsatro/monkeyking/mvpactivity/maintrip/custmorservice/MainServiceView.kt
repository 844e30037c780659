/*
 * Callbacks through which the presenter gives the screen the category list and then one category's
 * entries. Either list may be null.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.custmorservice

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CategorieBean
import com.valsatro.library.bean.ServiceContentBean

interface MainServiceView : LoadingToastView {
    fun  settGuideTitle(list: ArrayList<CategorieBean>?)
    fun setGuideItemContent(list: ArrayList<ServiceContentBean>?)
}
