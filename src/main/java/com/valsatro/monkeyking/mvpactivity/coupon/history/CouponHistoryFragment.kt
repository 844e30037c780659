/*
 * Shows a pull-to-refresh, load-more list of coupons for the state given in the fragment
 * arguments, and leaves all loading to CouponHistoryPresenterImpl. initData wires the adapter,
 * hands the arguments to the presenter and starts the first refresh. The refresh listener calls
 * loadCoupons(true) and the load-more listener calls loadCoupons(false). The presenter then drives
 * the screen through the CouponHistoryView callbacks, which forward to the adapter, the refresh
 * layout or the empty-state view.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.history

import android.os.Bundle
import android.view.View
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.coupon.history.CouponHistoryContract.CouponHistoryView
import kotlinx.android.synthetic.main.fragment_coupon_history.*
import java.util.ArrayList

/**
 * 结束的优惠券
 */
class CouponHistoryFragment : MvpBaseFragment<CouponHistoryPresenterImpl>(), CouponHistoryView {


    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_history
    }
    /**
     * Created in initData. The adapter callbacks use safe calls, so any that arrive before then
     * are dropped.
     */
    private var mAdapter: CouponAdapter? = null

    override fun initPresenter(): CouponHistoryPresenterImpl {
        return CouponHistoryPresenterImpl(mActivity, this)
    }


    override fun initToolbar(savedInstanceState: Bundle?) {

    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        coupon_refresh.initFooter()
        no_data_view.setTitleContent("这里空空如也")
        mAdapter = CouponAdapter(mActivity)
        couponsRv.adapter = mAdapter
        // The adapter must exist before this call, because readArguments pushes the coupon state
        // into it straight away. The state must also be read before loadCoupons so that the
        // request carries it.
        presenter.readArguments(arguments)
        presenter.loadCoupons(true)
    }

    override fun initListeners() {
        coupon_refresh.setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadCoupons(true)
            }
        })
        coupon_refresh.setMoreListener(object : MySwipeRefreshLayout.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadCoupons(false)
            }
        })
    }

    override fun setCouponState(state: Int) {
        mAdapter?.setState(state)
    }

    override fun setCouponNoMore() {
        coupon_refresh.removeFooter()
    }

    override fun setCouponFooter(hasFooter: Boolean) {
        mAdapter?.setHasFooter(hasFooter)
    }

    override fun setCouponData(coupons: ArrayList<CouponBean>) {
        mAdapter?.setList(coupons)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * When gone is true the list is hidden and the empty view is shown, and the reverse otherwise.
     * The presenter passes model 0 for an empty successful result. Any other model (it passes 1 on
     * errors) makes the empty view's button retry with a refresh from page one.
     */
    override fun setNoDataView(gone: Boolean, model: Int) {
        coupon_refresh.visibility = if (gone) View.GONE else View.VISIBLE
        no_data_view.visibility = if (gone) View.VISIBLE else View.GONE
        if (model == 0) {
            no_data_view.setState(3)
            no_data_view.setTitleContent("这里空空如也")
        } else {
            no_data_view.setState(1)
            no_data_view.setButtonListener { presenter.loadCoupons(true) }
        }

    }

    override fun setRefreshEnd() {
        coupon_refresh.stopRefreshing()
        coupon_refresh.stopLoadMore()
    }

    companion object {
        /**
         * The state is stored as a Serializable under TrackingKeys.couponState, and readArguments
         * reads it back and casts it to Int.
         */
        fun newInstance(state: Int): CouponHistoryFragment {
            val args = Bundle()
            args.putSerializable(TrackingKeys.couponState, state)
            val fragment = CouponHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
