/*
 * Shows one tab of stored coupons filtered by a status taken from its arguments, and leaves all
 * loading to CouponStorePresenterImpl. initData creates the adapter, then asks the presenter to
 * read the arguments and load. Pull-to-refresh, a retry button and a bus event all trigger that
 * same reload. The presenter drives the UI back through the CouponStoreView callbacks, switching
 * between the list and a no-data view.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist.store

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.library.widget.NoDataView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponStoreAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment

class CouponStoreFragment : MvpBaseFragment<CouponStorePresenterImpl>(), CouponStoreContract.CouponStoreView {

    private var mAdapter: CouponStoreAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_coupon
    }

    override fun initPresenter(): CouponStorePresenterImpl {
        return CouponStorePresenterImpl(mActivity, this)
    }

    override fun initToolbar(savedInstanceState: Bundle?) {

    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        view?.findViewById<NoDataView>(R.id.no_data_view)?.setTitleContent("这里空空如也")
        // The adapter must exist before readArguments, because that call forwards the status to
        // setCouponState, which does nothing while mAdapter is null.
        mAdapter = CouponStoreAdapter(mActivity)
        view?.findViewById<EasyRecyclerView>(R.id.couponsRv)?.adapter = mAdapter
        presenter.readArguments(arguments)
        presenter.openNetworkSettings()
    }

    override fun initListeners() {
        view?.findViewById<MySwipeRefreshLayout>(R.id.coupon_store_refresh)?.setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                presenter.openNetworkSettings()
            }
        })

        // Any component can force a reload by posting 1 on this channel, and other values are
        // ignored. The observer follows the activity's lifecycle rather than the fragment's.
        LiveDataBus
                .get()
                .with("Coupon_Manage_Refresh")
                .observe(mActivity, Observer { o ->
                    if(o == 1) {
                        presenter.openNetworkSettings()
                    }
                })
    }

    override fun setCouponState(state: Int) {
        mAdapter?.setState(state)
    }

    override fun setNoDataView(isEmpty: Boolean, type: Int) {
        view?.findViewById<MySwipeRefreshLayout>(R.id.coupon_store_refresh)?.visibility = if(isEmpty) View.GONE else View.VISIBLE
        view?.findViewById<NoDataView>(R.id.no_data_view)?.visibility = if(isEmpty) View.VISIBLE else View.GONE
        // The presenter passes 0 after a successful load, which shows the empty title, and 1 after
        // a failure, which shows a button that retries the load.
        if(type == 0) {
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setState(3)
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setTitleContent("这里空空如也")
        } else {
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setState(1)
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setButtonListener(View.OnClickListener {
                presenter.openNetworkSettings()
            })
        }
    }

    override fun setRefreshEnd() {
        view?.findViewById<MySwipeRefreshLayout>(R.id.coupon_store_refresh)?.stopRefreshing()
    }

    override fun setCouponFooter(hasFooter: Boolean) {
        mAdapter?.setHasFooter(hasFooter)
    }

    override fun setCouponData(coupons: ArrayList<CouponStoreBean>) {
        mAdapter?.setList(coupons)
        // The whole list is redrawn rather than only the ranges that changed.
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(status: Int): CouponStoreFragment {
            val fragment = CouponStoreFragment()
            val args = Bundle()
            // Stored as a Serializable under TrackingKeys.couponState; readArguments reads it back
            // with the same key and casts it to Int.
            args.putSerializable(TrackingKeys.couponState, status)
            fragment.setArguments(args)
            return fragment
        }
    }
}
