/*
 * Fetches help categories and help entries from the API service. Each request's params are built
 * through RetrofitHelper, the request runs on an IO thread, and its result is delivered on the
 * main thread. openNetworkSettings sends a base request for categories, marks the first category
 * as selected and passes the list to settGuideTitle. loadContents requests the entries for one
 * category id and passes them to setGuideItemContent. Both subscribe with ResultObserver
 * subclasses that override only onSuccess.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.custmorservice

import android.content.Context

import com.valsatro.library.api.MallService
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.MainSerViceTitleResult
import com.valsatro.library.bean.MainServiceContentRequest
import com.valsatro.library.bean.MainServiceContentResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


class MainServicePresenter(context: Context, view: MainServiceView) : BasePresenter<MainServiceView>(context, view) {
    /**
     * 请求帮助分类列表，并默认选中第一项
     */
    fun openNetworkSettings() {
        val beanEntity = BaseRequestBean()
        val params = RetrofitHelper.getInstance(context).buildParams(beanEntity)
        // subscribeOn moves the call to an IO thread, and observeOn returns onSuccess to the main
        // thread so it can update views.
        apiService.getHelpCategoryList(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe{}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MainSerViceTitleResult>(this) {
                    override fun onSuccess(response: MainSerViceTitleResult) {
                        val categorieBeanList = response.categories
                        // Only the first category's tag is set. For example, with three
                        // categories, item 0 is tagged true and the others stay as returned. An
                        // empty or null list leaves nothing tagged.
                        categorieBeanList?.firstOrNull()?.tag = true

                        view.settGuideTitle(response.categories)

                    }
                })
    }

    fun loadContents(id: Int) {
        val requestEntity = MainServiceContentRequest()
        // The id is set before buildParams so that it becomes part of the request params.
        requestEntity.help_category_id = id
        val params = RetrofitHelper.getInstance(context).buildParams(requestEntity)
        apiService.getHelpContentList(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MainServiceContentResult>(this) {
                    override fun onSuccess(response: MainServiceContentResult) {
                        view.setGuideItemContent(response.contents)

                    }
                })
    }
    /**
     * This is assigned in init from the RetrofitHelper instance for this context. It is set at
     * construction, so both request methods can use it.
     */
    private val apiService: MallService

    init {
        apiService = RetrofitHelper.getInstance(context).apiService
    }

}
