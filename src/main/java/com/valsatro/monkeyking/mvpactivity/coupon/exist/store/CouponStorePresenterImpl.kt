/*
 * Loads the user's coupons for one status and groups them by party group for the store list.
 * readArguments must run first, since it sets the status that every request sends.
 * openNetworkSettings then starts a request, and its result rebuilds the grouped list and pushes
 * the list, the footer flag and the empty state to the view. The total coupon count is also posted
 * on a LiveDataBus channel.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist.store

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.bean.CouponsRequest
import com.valsatro.library.bean.CouponsResult
import com.valsatro.library.bean.PartyGroupsBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.adapter.CouponStoreAdapter
import com.valsatro.monkeyking.mvpactivity.coupon.exist.store.CouponStoreContract.CouponStorePresenter
import com.valsatro.monkeyking.mvpactivity.coupon.exist.store.CouponStoreContract.CouponStoreView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponStorePresenterImpl(context: Context, view: CouponStoreView) : BasePresenter<CouponStoreView>(context, view), CouponStorePresenter {

    /**
     * Coupon status filter sent with each request; it stays 0 until readArguments runs.
     */
    private var status: Int = 0
    /**
     * Grouped list handed to the view; it is cleared and rebuilt on each success and left
     * untouched on failure.
     */
    private var coupons: ArrayList<CouponStoreBean> = ArrayList()

    fun readArguments(savedInstanceState: Bundle?) {
        status = savedInstanceState?.getSerializable(TrackingKeys.couponState) as Int
        view.setCouponState(status)
    }

    fun openNetworkSettings() {
        loadCoupons()
    }

    private fun loadCoupons() {
        val couponsRequest = CouponsRequest()
        couponsRequest.user_id = UserPrefs(context).getUserId().toString()
        couponsRequest.status = status
        RetrofitHelper.getInstance(context).getApiService()
                .getUserCoupons(RetrofitHelper.getInstance(context).buildParams(couponsRequest))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Ends any pull-to-refresh spinner as the request starts and shows the loading
                    // dialog in its place.
                    view.setRefreshEnd()
                    view.showLoadingDialog()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CouponsResult>(this@CouponStorePresenterImpl) {

                    override fun onSuccess(result: CouponsResult) {
                        view.dismissLoadingDialog()
                        // Because the list starts empty, a response with no coupons leaves it
                        // empty, so the no-data view appears below.
                        coupons.clear()
                        view.setCouponFooter(false)
                        result.coupons?.let {
                            if (it.size > 0) {
                                val couponsChannel = LiveDataBus.get().with("Coupon_Manage_Store_Count")
                                // Posts the total number of coupons, not the number of groups, and
                                // only when at least one coupon came back.
                                couponsChannel.postValue(result.coupons?.size ?: 0)
                                for (partyGroup: PartyGroupsBean in result.party_groups ?: ArrayList()) {
                                    val couponStoreBean = CouponStoreBean()
                                    couponStoreBean.group_id = partyGroup.group_id
                                    couponStoreBean.group_name = partyGroup.group_name
                                    couponStoreBean.group_type = partyGroup.group_type
                                    couponStoreBean.logo_url = partyGroup.logo_url
                                    // This local shadows the field, which is why the field is
                                    // written through the qualified this.
                                    var coupons = ArrayList<CouponBean>()
                                    // collect the coupons belonging to this party group
                                    for (coupon: CouponBean in result.coupons ?: ArrayList()) {
                                        // Example: coupons with party_group_id A, A and B, and
                                        // party groups A and B, give two entries holding two
                                        // coupons and one coupon. A coupon whose id matches no
                                        // group lands in no entry.
                                        if (TextUtils.equals(couponStoreBean.group_id, coupon.party_group_id)) {
                                            coupons.add(coupon)
                                        }
                                    }
                                    couponStoreBean.coupons = coupons
                                    this@CouponStorePresenterImpl.coupons.add(couponStoreBean)
                                }
                                // The field is replaced by whatever prependPlaceholder returns, so
                                // the size checked below is that of the returned list.
                                this@CouponStorePresenterImpl.coupons = CouponStoreAdapter.prependPlaceholder(this@CouponStorePresenterImpl.coupons)
                                view.setCouponFooter(true)
                            }
                        }
                        view.setCouponData(coupons)
                        view.setNoDataView(coupons?.size == 0, 0)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The list is not cleared on failure, so earlier data stays on screen and
                        // the retry view shows only when nothing was loaded before.
                        view.setNoDataView(coupons?.size == 0, 1)
                        view.dismissLoadingDialog()
                    }

                    override fun showError(e: ApiException?) {
                        view.setNoDataView(coupons?.size == 0, 1)
                        super.showError(e)
                    }
                })
    }
}
