/*
 * Loads a paged list of group-assigned coupons for one store or site, and lets the user claim one.
 * initFromIntent must run first, because it fills the store and site ids that requestCoupons
 * reads. openNetworkSettings then loads page 1 or the next page into the shared coupons list. Each
 * response updates the view's list, end row, indicators and empty view. gainCoupon sends a claim
 * request and, on success, marks the matching entries in that same list and hands the list back to
 * the view.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.more

import android.content.Context
import android.content.Intent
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
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.adapter.CouponAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GainMorePresenter(context: Context, view: GainMoreContract.GainMoreView) :
    BasePresenter<GainMoreContract.GainMoreView>(context, view),
    GainMoreContract.GainMorePresenterContract {
    /**
     * Both ids come from the intent. A non-empty siteId takes precedence over storeId when the
     * request is built.
     */
    private var storeId: String? = null
    private var siteId: String? = null
    /**
     * Holds every page loaded since the last refresh. It is the list that both the load and claim
     * paths hand to the view.
     */
    private var coupons = ArrayList<CouponBean>()
    /**
     * Next page to request. It is reset to 1 on refresh and only advances after a non-empty page,
     * so an empty response leads to the same page being asked for again.
     */
    private var page = 1

    fun initFromIntent(intent: Intent) {
        storeId = intent.getStringExtra("storeId")
        siteId = intent.getStringExtra("siteId")
        // A missing storeName gives an empty title rather than null.
        view.setStoreTitle(intent.getStringExtra("storeName") ?: "")
    }

    /**
     * true reloads from page 1 and replaces coupons. false asks for the next page, which is added
     * to them.
     */
    fun openNetworkSettings(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        requestCoupons(isRefresh)
    }

    private fun requestCoupons(isRefresh: Boolean) {
        val parameters = CouponsRequest()
        parameters.user_id = UserPrefs(context).getUserId().toString()
        parameters.coupon_assign_type = "GROUP"
        parameters.page = page
        parameters.page_size = 20
        // With a site id the request is filtered by site alone. Otherwise it uses the selected
        // city plus the store id as the group.
        if (!TextUtils.isEmpty(siteId)) {
            parameters.site_id = siteId
        } else {
            parameters.city_id = UserLocationUtil(context).selectCityId
            parameters.group_id = storeId
        }
        RetrofitHelper.getInstance(context).getApiService()
            .getMallCoupons(RetrofitHelper.getInstance(context).buildParams(parameters))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                // Runs at subscription. Each of the three callbacks below dismisses the dialog
                // again.
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<CouponsResult>(this@GainMorePresenter) {
                override fun onSuccess(response: CouponsResult) {
                    view.dismissLoadingDialog()
                    view.finishRefresh()
                    // A refresh clears the list before the null check, so a null or empty response
                    // leaves an empty list and shows the no-data view.
                    if (isRefresh) {
                        coupons.clear()
                        view.setCouponFooter(false)
                    }
                    var data: ArrayList<CouponBean>? = response.coupons
                    if (data != null && data!!.size > 0) {
                        coupons.addAll(data)
                        // Example: a refresh asks for page 1. A full page of 20 moves page to 2
                        // and keeps load-more open. If page 2 then returns 7, page moves to 3 and
                        // the end branch below runs.
                        page++
                    }
                    // A page shorter than 20 is the last one: the list gets its end row and
                    // load-more closes. appendPlaceholderIfNeeded returns a list that replaces the
                    // field, so later gain updates mark the prepared list.
                    if ((data?.size ?: 0) < 20) {
                        coupons = CouponAdapter.appendPlaceholderIfNeeded(coupons)
                        view.setCouponFooter(true)
                        view.finishLoadMoreWithNoMoreData()
                    } else {
                        view.finishLoadMore()
                    }
                    view.setCouponData(coupons)
                    // Type 0 marks an empty result here, while the failure callbacks pass 1.
                    view.setNoDataView(coupons.size == 0, 0)
                }

                // Reports an empty list with type 1 and leaves the rest of the handling to the
                // base observer.
                public override fun onError(e: Throwable) {
                    view.dismissLoadingDialog()
                    view.setNoDataView(coupons.size == 0, 1)
                    super.onError(e)
                }


                // Handles API-level failures. It closes both indicators so the list stops waiting,
                // and it shows the type 1 view only when nothing is loaded yet, so pages loaded
                // earlier stay visible.
                override fun showError(exception: ApiException?) {
                    view.dismissLoadingDialog()
                    view.finishRefresh()
                    view.finishLoadMore()
                    view.setNoDataView(coupons.size == 0, 1)
                    super.showError(exception)
                }
            })
    }

    fun gainCoupon(coupon: CouponBean?) {
        if (coupon == null) {
            return
        }
        // A null or empty id sends no request. The StringBuilder copies the id into a plain String
        // for the request.
        if (!TextUtils.isEmpty(coupon.id)) {
            requestGainCoupon(StringBuilder().append(coupon.id).toString())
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
            .subscribe(object : ResultObserver<BaseResult>(this@GainMorePresenter) {
                override fun onSuccess(response: BaseResult) {
                    view.dismissLoadingDialog()
                    view.showToast("领取成功，优惠券已放入您的账户")
                    // The list is matched by id, not by position, so every entry with the claimed
                    // id is marked. The whole list is then passed back so the adapter redraws the
                    // new status.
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
