/*
 * Shows one tab of platform coupons and forwards user actions to GainPlatformPresenter. The tab is
 * built through newInstance with a coupon state. initData wires up the adapter, passes the
 * arguments to the presenter and starts the first load. Swipe refresh, load more, the retry button
 * and coupon taps all call into the presenter. The presenter answers through the view methods
 * here, which update the adapter, the swipe layout's footer and the empty view.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.platfrom

import android.os.Bundle
import android.view.View
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.library.widget.NoDataView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponAdapter
import com.valsatro.monkeyking.listener.CouponListener
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment

class GainPlatformFragment : MvpBaseFragment<GainPlatformPresenter>(), GainPlatformContract.GainPlatformView {

    private var mAdapter: CouponAdapter? = null

    companion object {
        /**
         * The state goes into the arguments under TrackingKeys.couponState.
         * GainPlatformPresenter.initFromArguments reads it back from there as an Int.
         */
        fun newInstance(state: Int): GainPlatformFragment {
            val args = Bundle()
            args.putSerializable(TrackingKeys.couponState, state)
            val fragment = GainPlatformFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_platform_gain_coupon
    }

    override fun initToolbar(savedInstanceState: Bundle?) {

    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // The swipe layout's footer is prepared before any load, so setCouponNoMore can remove it
        // later.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.initFooter()
        requireView().findViewById<NoDataView>(R.id.no_data_view)!!.setTitleContent("这里空空如也")
        // The adapter must exist before initFromArguments runs, because that call invokes
        // setCouponState. With a null adapter, that call would be skipped silently.
        mAdapter = CouponAdapter(mActivity)
        requireView().findViewById<EasyRecyclerView>(R.id.couponsRv)!!.adapter = mAdapter
        presenter.initFromArguments(arguments)
        // First load of page 1.
        presenter.refresh(true)
    }

    override fun initListeners() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh(true)
            }
        })
        // Load more asks for the next page without clearing the list.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.setMoreListener(object : MySwipeRefreshLayout.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.refresh(false)
            }
        })
        // Tapping a coupon claims it. Store taps are ignored on this screen.
        mAdapter?.setListener(object : CouponListener {
            override fun onCouponSelected(coupon: CouponBean) {
                presenter.gainCoupon(coupon)
            }

            override fun onCouponStoreSelected(store: CouponStoreBean) {
            }
        })

    }

    override fun initPresenter(): GainPlatformPresenter {
        return GainPlatformPresenter(mActivity, this)
    }

    override fun setCouponState(type: Int) {
        mAdapter?.setState(type)
    }

    /**
     * isEmpty swaps the swipe list for the empty view. Type 0 is the empty-result case and uses
     * state 3 with the empty title. Any other type uses state 1 and a button that reloads page 1.
     */
    override fun setNoDataView(isEmpty: Boolean, type: Int) {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.visibility = (if (isEmpty) View.GONE else View.VISIBLE)
        requireView().findViewById<NoDataView>(R.id.no_data_view)!!.visibility = (if (isEmpty) View.VISIBLE else View.GONE)
        if (type == 0) {
            requireView().findViewById<NoDataView>(R.id.no_data_view)!!.setState(3)
            requireView().findViewById<NoDataView>(R.id.no_data_view)!!.setTitleContent("这里空空如也")
        } else {
            requireView().findViewById<NoDataView>(R.id.no_data_view)!!.setState(1)
            requireView().findViewById<NoDataView>(R.id.no_data_view)!!.setButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter.refresh(true)
                }
            })
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators. The presenter calls this when
     * each list request starts.
     */
    override fun setRefreshEnd() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.stopRefreshing()
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.stopLoadMore()
    }

    /**
     * Removes the swipe layout's load-more footer. This is separate from the adapter's end row,
     * which setCouponFooter controls.
     */
    override fun setCouponNoMore() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.platform_gain_refresh)!!.removeFooter()
    }

    override fun setCouponFooter(hasFooter: Boolean) {
        mAdapter?.setHasFooter(hasFooter)
    }

    /**
     * Both this setter and setGainCouponSuccess give the adapter the presenter's list and redraw
     * everything, with no item-level change notifications.
     */
    override fun setCouponData(coupons: ArrayList<CouponBean>) {
        mAdapter?.setList(coupons)
        mAdapter?.notifyDataSetChanged()
    }

    override fun setGainCouponSuccess(coupons: ArrayList<CouponBean>) {
        mAdapter?.setList(coupons)
        mAdapter?.notifyDataSetChanged()
    }
}
