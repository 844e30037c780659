/*
 * Shows the grouped store coupons in a pull-to-refresh list and hands every load and claim to
 * GainStorePresenter, which answers through the GainStoreView methods. initData builds the
 * adapter, passes the arguments to the presenter and starts the first load. Pull-to-refresh maps
 * to refresh(true) and load-more maps to refresh(false). Tapping a group opens the more-coupons
 * screen, and tapping a coupon claims it.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.store

import android.os.Bundle
import android.view.View
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponStoreAdapter
import com.valsatro.monkeyking.listener.CouponListener
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.coupon.gain.more.StoreMoreCouponActivity
import kotlinx.android.synthetic.main.fragment_store_gain_coupon.*

class GainStoreFragment : MvpBaseFragment<GainStorePresenter>(), GainStoreContract.GainStoreView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_gain_coupon
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
    }

    override fun initPresenter(): GainStorePresenter {
        return GainStorePresenter(mActivity!!, this)
    }

    override fun initViews(parent: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        store_gain_refresh.initFooter()
        no_data_view.setTitleContent("这里空空如也")
        // The adapter must exist before readArguments, because the presenter calls setCouponState
        // at once and that reaches the adapter only through mAdapter?.
        mAdapter = CouponStoreAdapter(mActivity!!)
        couponsRv.setAdapter(mAdapter)

        presenter.readArguments(arguments)

        presenter.refresh(true)
    }

    override fun initListeners() {
        store_gain_refresh.setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh(true)
            }
        })
        store_gain_refresh.setMoreListener(object : MySwipeRefreshLayout.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.refresh(false)
            }
        })
        mAdapter?.setListener(object : CouponListener {
            override fun onCouponStoreSelected(data: CouponStoreBean) {
                // A null group id or name is passed as an empty string, and the first argument is
                // always empty here.
                StoreMoreCouponActivity.start(mActivity!!, "", data.group_id ?: "", data.group_name ?: "")
            }

            override fun onCouponSelected(data: CouponBean) {
                presenter.gainCoupon(data)
            }
        })
    }

    override fun setCouponState(couponState: Int) {
        mAdapter?.setState(couponState)
    }

    override fun setNoDataView(showNoData: Boolean, state: Int) {
        // The list and the no-data view are toggled in opposite directions, so only one of them
        // shows.
        store_gain_refresh.setVisibility(if (showNoData) View.GONE else View.VISIBLE)
        no_data_view.setVisibility(if (showNoData) View.VISIBLE else View.GONE)
        // State 0 comes from a successful but empty load. Any other value comes from the
        // presenter's error paths and adds a button that reloads from page 1.
        if (state == 0) {
            no_data_view.setState(3)
            no_data_view.setTitleContent("这里空空如也")
        } else {
            no_data_view.setState(1)
            no_data_view.setButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter.refresh(true)
                }
            })
        }
    }

    override fun setRefreshEnd() {
        store_gain_refresh.stopRefreshing()
        store_gain_refresh.stopLoadMore()
    }

    override fun setCouponNoMore() {
        // The presenter calls this when a page has fewer than 20 coupons, or when a page after the
        // first comes back empty.
        store_gain_refresh.removeFooter()
    }

    override fun setCouponFooter(hasFooter: Boolean) {
        mAdapter?.setHasFooter(hasFooter)
    }

    private var mAdapter: CouponStoreAdapter? = null

    // Receives the presenter's whole accumulated list each time, not just the new page, and
    // redraws everything.
    override fun setCouponData(coupons: ArrayList<CouponStoreBean>) {
        mAdapter?.setList(coupons)
        mAdapter?.notifyDataSetChanged()
    }

    // The presenter has already set status_id on the claimed coupon inside this list, so a full
    // redraw shows it.
    override fun setGainCouponSuccess(coupons: ArrayList<CouponStoreBean>) {
        mAdapter?.setList(coupons)
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(couponState: Int): GainStoreFragment {
            val fragment = GainStoreFragment()
            val argument = Bundle()
            // Stored as Serializable under the key that GainStorePresenter.readArguments reads
            // back and casts to Int.
            argument.putSerializable(TrackingKeys.couponState, couponState)
            fragment.arguments = argument

            return fragment
        }
    }
}
