/*
 * Loads the paged platform coupon list for the user's selected city and claims coupons for the
 * fragment. initFromArguments should run before the first refresh, so the adapter state is set.
 * refresh then fetches page 1 or the next page into the shared coupons list. gainCoupon marks
 * claimed entries in that list before handing it back to the view.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.platfrom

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
import com.valsatro.library.bean.CouponsRequest
import com.valsatro.library.bean.CouponsResult
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.adapter.CouponAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GainPlatformPresenter(context: Context, view: GainPlatformContract.GainPlatformView) :
    BasePresenter<GainPlatformContract.GainPlatformView>(context, view), GainPlatformContract.GainPlatformPresenterContract {
    /**
     * Read from the fragment arguments and forwarded to the view. It is not used in the request.
     */
    private var couponState: Int = 0
    /**
     * Next page to request. It is 1 after a refresh and advances only when a page returns items.
     */
    private var page = 1
    private var coupons: ArrayList<CouponBean> = ArrayList()

    fun initFromArguments(arguments: Bundle?) {
        // The cast expects an Int under that key, as newInstance stores it. A missing bundle or
        // key makes the non-null cast throw.
        couponState = arguments?.getSerializable(TrackingKeys.couponState) as Int
        view.setCouponState(couponState)
    }

    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        requestCoupons(isRefresh)
    }

    private fun requestCoupons(isRefresh: Boolean) {
        val parameters = CouponsRequest()
        parameters.user_id = UserPrefs(context).getUserId().toString()
        parameters.city_id = UserLocationUtil(context).selectCityId
        // Every request is scoped by city and this assignment type, with no store or site filter.
        parameters.coupon_assign_type = "WK_OC"
        parameters.page = page
        parameters.page_size = 20
        RetrofitHelper.getInstance(context).getApiService()
            .getMallCoupons(RetrofitHelper.getInstance(context).buildParams(parameters))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                view.showLoadingDialog()
                // The indicators are stopped when the request starts, not when it ends, so none of
                // the callbacks below stop them.
                view.setRefreshEnd()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<CouponsResult>(this) {
                override fun onSuccess(response: CouponsResult) {
                    view.dismissLoadingDialog()
                    if (isRefresh) {
                        coupons.clear()
                        view.setCouponFooter(false)
                    }
                    val data = response.coupons
                    // A short page of 1 to 19 items ends the list at once. An empty page ends the
                    // list only after page 1, so an empty first load gets no end row and shows the
                    // empty view instead.
                    if (data != null && data.size > 0) {
                        coupons.addAll(data)
                        if (data.size < 20) {
                            // The helper returns a list that replaces the field, so later claims
                            // update the same list the view holds.
                            coupons = CouponAdapter.appendPlaceholderIfNeeded(coupons)
                            view.setCouponNoMore()
                            view.setCouponFooter(true)
                        }
                        // Example: page 1 returns 20, so page becomes 2. Page 2 then returns 0, so
                        // page stays 2 and the else branch adds the end row.
                        page++

                    } else if (page > 1) {
                        coupons = CouponAdapter.appendPlaceholderIfNeeded(coupons)
                        view.setCouponNoMore()
                        view.setCouponFooter(true)
                    }
                    view.setCouponData(coupons)
                    // Type 0 is the empty-result case; the failure callbacks below use 1.
                    view.setNoDataView(coupons.size == 0, 0)
                }

                // Shows the type 1 view only when nothing is loaded, so a failed load-more keeps
                // the pages already shown.
                override fun onError(e: Throwable) {
                    view.dismissLoadingDialog()
                    view.setNoDataView(coupons.size == 0, 1)
                    super.onError(e)
                }


                // API-level failures follow the same rule as onError before the base observer
                // reports them.
                override fun showError(exception: ApiException?) {
                    view.dismissLoadingDialog()
                    view.setNoDataView(coupons.size == 0, 1)
                    super.showError(exception)
                }
            })
    }

    fun gainCoupon(coupon: CouponBean?) {
        if (coupon == null) {
            return
        }
        if (!TextUtils.isEmpty(coupon.id)) {
            // The template copies the id into a String for the request. A null or empty id sends
            // nothing.
            requestGainCoupon("${coupon.id}")
        }
    }

    private fun requestGainCoupon(couponId: String) {
        val parameters = CouponGainRequest()
        parameters.user_id = UserPrefs(context).getUserId().toString()
        parameters.id = couponId
        RetrofitHelper.getInstance(context).getApiService()
            .assignCoupon(RetrofitHelper.getInstance(context).buildParams(parameters))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<BaseResult>(this) {
                override fun onSuccess(response: BaseResult) {
                    view.dismissLoadingDialog()
                    view.showToast("领取成功，优惠券已放入您的账户")
                    // Each entry whose id matches gets status_id 1. The whole list is then passed
                    // back for a full redraw.
                    for (coupon in coupons) {
                        if (couponId == coupon.id) {
                            coupon.status_id = 1
                        }
                    }
                    view.setGainCouponSuccess(coupons)
                }
            })
    }

}
