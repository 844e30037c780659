/*
 * Loads group coupons page by page for the current user and city, regroups them under their party
 * groups and gives the growing list to the view. It can also claim one coupon and mark it in that
 * list. readArguments should run before the first refresh so the view gets couponState. The page
 * counter and the coupons list are shared: loading clears or extends the list, and claiming edits
 * one coupon inside it.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.store

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponGainRequest
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.bean.CouponsRequest
import com.valsatro.library.bean.CouponsResult
import com.valsatro.library.bean.PartyGroupsBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.adapter.CouponStoreAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 门店优惠券领取 Presenter
 */
class GainStorePresenter(context: Context, view: GainStoreContract.GainStoreView) : BasePresenter<GainStoreContract.GainStoreView>(context, view), GainStoreContract.GainStorePresenterContract {
    /**
     * The page counter is reset to 1 by refresh(true) and advances only after a response that
     * contains coupons.
     */
    private var page: Int = 1
    private var couponState: Int = 0
    //所有的优惠券列表
    private var coupons = arrayListOf<CouponStoreBean>()

    fun readArguments(bundle: Bundle?) {
        // The bundle must hold an Int under this key, as newInstance stores it. There is no
        // default value.
        couponState = bundle?.getSerializable(TrackingKeys.couponState) as Int
        view.setCouponState(couponState)
    }

    /**
     * 获取数据
     */
    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            //优惠券数据从第1页开始
            page = 1
        }

        requestCoupons(isRefresh)
    }


    private fun requestCoupons(isRefresh: Boolean) {
        val request = CouponsRequest()
        request.user_id = UserPrefs(context).getUserId().toString()
        request.city_id = UserLocationUtil(context).selectCityId
        request.coupon_assign_type = "GROUP"
        request.page = page
        // The page size of 20 is also the limit used in onSuccess: a page with fewer coupons is
        // treated as the last one.
        request.page_size = 20

        RetrofitHelper.getInstance(context).getApiService()
                .getMallCoupons(RetrofitHelper.getInstance(context).buildParams(request))
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // The loading dialog opens as soon as the request is subscribed, and any pull
                    // or load-more spinner is stopped at the same moment.
                    view.showLoadingDialog()
                    view.setRefreshEnd()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CouponsResult>(this) {
                    override fun onSuccess(result: CouponsResult) {
                        view.dismissLoadingDialog()

                        // The old list is cleared only when a response succeeds, so a failed
                        // refresh keeps the earlier data on screen.
                        if (isRefresh) {
                            //刷新，需要将原有的优惠券数据清除
                            coupons.clear()
                            view.setCouponFooter(false)
                        }
                        // Coupons arrive as a flat list. Each party group becomes one
                        // CouponStoreBean that holds the coupons whose party_group_id equals its
                        // group_id. Groups are appended, so every page adds its groups again, and
                        // a coupon that matches no group is left out.
                        if (result.coupons != null && !result.coupons.isNullOrEmpty()) {

                            (result.party_groups ?: arrayListOf<PartyGroupsBean>()).forEach { bean ->
                                val couponsBean = CouponStoreBean()
                                couponsBean.group_id = bean.group_id
                                couponsBean.group_name = bean.group_name
                                couponsBean.group_type = bean.group_type
                                couponsBean.logo_url = bean.logo_url

                                val childList = arrayListOf<CouponBean>()

                                (result.coupons ?: arrayListOf<CouponBean>()).forEach { couponBean ->
                                    if (TextUtils.equals(couponsBean.group_id, couponBean.party_group_id))
                                        childList.add(couponBean)
                                }

                                couponsBean.coupons = childList

                                coupons.add(couponsBean)
                            }
                            // Example: the pages hold 20, 20 and 7 coupons. The third page is
                            // below 20, so the list is rebuilt with prependPlaceholder and the
                            // view is told there is no more, while page still advances to 4.
                            if ((result.coupons?.size ?: 0) < 20) {

                                //重新构建列表对象
                                coupons = CouponStoreAdapter.prependPlaceholder(coupons)
                                //最后一页，显示上拉没有更多
                                view.setCouponNoMore()
                                view.setCouponFooter(true)
                            }

                            page++

                            view.setCouponData(coupons)

                            // The empty view shows only when grouping produced nothing, for
                            // example when coupons came back but party_groups was empty.
                            view.setNoDataView(coupons.size == 0, 0)
                        } else {
                            // An empty page after the first ends paging. An empty first page
                            // leaves the list empty and shows the no-data view with state 0.
                            if (page > 1) {
                                //重新构建列表对象
                                coupons = CouponStoreAdapter.prependPlaceholder(coupons)
                                //最后一页，显示上拉没有更多
                                view.setCouponNoMore()
                                view.setCouponFooter(true)
                            }
                            view.setCouponData(coupons)

                            view.setNoDataView(coupons.size == 0, 0)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view.dismissLoadingDialog()
                        // State 1 makes the view offer a retry, but the retry view shows only if
                        // nothing has been loaded yet.
                        view.setNoDataView(coupons.size == 0, 1)
                        super.onError(e)
                    }

                    override fun showError(e: ApiException) {
                        view.dismissLoadingDialog()
                        view.setNoDataView(coupons.size == 0, 1)
                        super.showError(e)
                    }
                })
    }

    /**
     * Null data or an empty id sends no request.
     */
    fun gainCoupon(data: CouponBean?) {
        if (data == null)
            return
        if (!TextUtils.isEmpty(data.id)) {
            requestGain(data.id.toString())
        }
    }

    private fun requestGain(id: String) {
        val request = CouponGainRequest()
        request.user_id = UserPrefs(context).getUserId().toString()
        request.id = id

        RetrofitHelper.getInstance(context).getApiService()
                .assignCoupon(RetrofitHelper.getInstance(context).buildParams(request))
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    view.showLoadingDialog()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this) {
                    override fun onSuccess(result: BaseResult) {
                        view.dismissLoadingDialog()
                        //领取成功
                        view.showToast("领取成功，优惠券已放入您的账户")
                        // Searches all groups and marks only the first coupon whose id matches.
                        // The labelled break leaves both loops, and the whole list is then handed
                        // back for a redraw.
                        loop@ for (bean in coupons) {
                            if (bean.coupons != null) {
                                for (coupon in bean.coupons ?: arrayListOf<CouponBean>()) {
                                    if (id == coupon.id) {
                                        coupon.status_id = 1
                                        break@loop
                                    }
                                }
                            }
                        }
                        view.setGainCouponSuccess(coupons)
                    }

                })
    }
}
