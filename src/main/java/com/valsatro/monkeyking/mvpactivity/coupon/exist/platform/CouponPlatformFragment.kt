/*
 * Shows the platform coupons for one status, given at creation, in a swipe-refreshable list. Setup
 * builds the adapter, passes the arguments to the presenter and starts a load. The presenter's
 * callbacks then fill the adapter, stop refreshing and switch between the list and the empty view.
 * Pull-to-refresh, the empty view's retry button and the shared refresh channel all reload the
 * same way.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist.platform

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import kotlinx.android.synthetic.main.fragment_platform_coupon.*

class CouponPlatformFragment : MvpBaseFragment<CouponPlatformPresenter>(), CouponPlatformContract.View2 {

    private var mAdapter: CouponAdapter? = null

    companion object {
        /**
         * The status is stored as a Serializable under TrackingKeys.couponState, and
         * CouponPlatformPresenter.readArguments reads it back with the same key.
         */
        fun newInstance(i :Int): CouponPlatformFragment {
            val fragment = CouponPlatformFragment()
            val bundle = Bundle()
            bundle.putSerializable(TrackingKeys.couponState, i)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_platform_coupon
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initPresenter(): CouponPlatformPresenter {
        return CouponPlatformPresenter(mActivity, this)
    }

    override fun initData() {
        // The adapter must exist before readArguments runs, because that call forwards the status
        // to setCouponState, which does nothing while mAdapter is null.
        mAdapter = CouponAdapter(mActivity)
        couponsRv.adapter = mAdapter
        presenter.readArguments(arguments)
        presenter.openNetworkSettings()
    }

    override fun initListeners() {
        coupon_manage_refresh.setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.openNetworkSettings()
            }
        })
        // The observer is bound to the activity's lifecycle, and only a value of 0 posted on this
        // channel reloads; any other value is ignored.
        LiveDataBus.get().with("Coupon_Manage_Refresh").observe(mActivity, Observer {
            if(it == 0){
                presenter.openNetworkSettings()
            }
        })
    }

    override fun setCouponState(state: Int) {
        mAdapter?.setState(state)
    }

    override fun setNoDataView(showNoDataView: Boolean, clickType: Int) {
        coupon_manage_refresh.visibility = if (showNoDataView) View.GONE else View.VISIBLE
        no_data_view.visibility = if (showNoDataView) View.VISIBLE else View.GONE
        // A clickType of 0, sent after a successful but empty load, shows the plain empty message.
        // Any other value, sent on errors, shows a button that retries the request.
        if (clickType == 0) {
            no_data_view.setState(3)
            no_data_view.setTitleContent("这里空空如也")
        } else {
            no_data_view.setState(1)
            no_data_view.setButtonListener(View.OnClickListener {
                presenter.openNetworkSettings()
            })
        }
    }

    override fun setRefreshEnd() {
        coupon_manage_refresh.stopRefreshing()
    }

    override fun setCouponFooter(hasFooter: Boolean) {
        mAdapter?.setHasFooter(hasFooter)
    }

    override fun setCouponData(coupons: ArrayList<CouponBean>) {
        mAdapter?.setList(coupons)
        mAdapter?.notifyDataSetChanged()
    }

}
